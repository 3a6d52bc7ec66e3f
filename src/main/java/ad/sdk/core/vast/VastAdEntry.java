/*
 * Wraps one AdSpace, which is created with the entry and so starts non-null.
 */
package ad.sdk.core.vast;

public class VastAdEntry {
    public AdSpace adSpace = new AdSpace();
}
