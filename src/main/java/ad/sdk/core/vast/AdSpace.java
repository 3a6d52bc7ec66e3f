/*
 * Holds one ad placement: unit id, allowed sizes, media info and tracking events. Both lists and
 * the media object start non-null and empty.
 */
package ad.sdk.core.vast;

import java.util.ArrayList;
import java.util.List;

public class AdSpace {
    public String unitId;
    public List<Size> sizes = new ArrayList<>();
    public VastMedia info = new VastMedia();
    public List<TrackEvent> events = new ArrayList<>();
}
