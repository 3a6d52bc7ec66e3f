/*
 * Holds a media name plus a list of tags that starts empty.
 */
package ad.sdk.core.vast;

import java.util.ArrayList;
import java.util.List;

public class VastMedia {
    public String name;
    public List<String> tags = new ArrayList<>();
}
