/*
 * Holds a VastAdInfo in the field detail, created with the section.
 */
package ad.sdk.core.vast;

public class VastAdSection {
    public VastAdInfo detail = new VastAdInfo();
}
