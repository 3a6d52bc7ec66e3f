/*
 * Holds one ad's id, URL, image URLs and placement entries; both lists start empty rather than
 * null.
 */
package ad.sdk.core.vast;

import java.util.ArrayList;
import java.util.List;

public class VastAdInfo {
    public String adId;
    public String adUrl;
    public List<String> imageUrls = new ArrayList<>();
    public List<VastAdEntry> holders = new ArrayList<>();
}
