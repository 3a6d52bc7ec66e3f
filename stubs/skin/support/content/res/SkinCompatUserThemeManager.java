// Stand-in for skin-support (ximsfei Android-skin-support,
// skin.support.content.res.SkinCompatUserThemeManager), which no registry serves: only the members
// this app calls.
package skin.support.content.res;

/**
 * The user's own colours laid over the skin. The app never sets one (it only clears them before
 * going back to the default skin), so this stand-in holds none: clearColors and apply have nothing
 * to drop or to put in force.
 */
public final class SkinCompatUserThemeManager {
    private static final SkinCompatUserThemeManager INSTANCE = new SkinCompatUserThemeManager();

    private SkinCompatUserThemeManager() {
    }

    public static SkinCompatUserThemeManager get() {
        return INSTANCE;
    }

    public void clearColors() {
    }

    public void apply() {
    }
}
