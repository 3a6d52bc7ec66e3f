/*
 * Gson fills the ad field from the serialized key "Ad"; it starts as an empty section.
 */
package ad.sdk.core.vast;

import com.google.gson.annotations.SerializedName;

public class VastDocument {
    @SerializedName("Ad")
    public VastAdSection ad = new VastAdSection();
}
