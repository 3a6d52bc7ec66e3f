/*
 * Plain width and height pair; both are zero until set.
 */
package ad.sdk.core.vast;

public class Size {
    public int width;
    public int height;
}
