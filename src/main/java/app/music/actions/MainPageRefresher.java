package app.music.actions;

import android.app.Activity;

import com.galrifen.player.ui.activities.MainActivity;

import app.audio.history.ui.Refreshable;
import app.player.base.util.AppManager;

/**
 * After an action on another screen, reloads the main screen if that is the previous activity in
 * the stack.
 */
public final class MainPageRefresher implements Refreshable {
    @Override
    public void onRefresh() {
        AppManager instance = AppManager.Companion.getInstance();
        Activity previousActivity = instance.getPreviousActivity();
        if (previousActivity != null && (previousActivity instanceof MainActivity)) {
            // Switches the main screen to its music tab, keeping the current music page.
            ((MainActivity) previousActivity).updateMainFragment(false);
        }
    }
}
