// Stand-in for skin-support (ximsfei Android-skin-support, skin.support.widget.SkinCompatSupportable),
// which no registry serves: only the members this app calls.
package skin.support.widget;

/**
 * A view or screen that re-reads its skinned colours and drawables when asked.
 */
public interface SkinCompatSupportable {
    void applySkin();
}
