package core.base.app.utils;

import app.util.Tracker;

/**
 * Reports a user action of the home screen, such as one of ActionConstants, to the statistics
 * tracker, under the same event as the home page's other actions.
 */
public final class ActionHelper {

    private ActionHelper() {
    }

    public static void onAction(String action) {
        Tracker.getInstance().track("home_page_action", "act", action);
    }
}
