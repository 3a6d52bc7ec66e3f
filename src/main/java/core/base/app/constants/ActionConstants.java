package core.base.app.constants;

/**
 * Names of the user actions reported through ActionHelper.
 */
public final class ActionConstants {

    /**
     * A screen opened from an item of the side drawer.
     */
    public static final String DRAWER_NAVIGATION = "drawer_navigation";

    private ActionConstants() {
    }
}
