package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Utility class for managing keyboard visibility.
 * Provides methods to hide the keyboard in an activity context.
 */
public class KeyboardUtils {

    /**
     * Hides the keyboard for the given activity.
     *
     * @param activity the activity from which the keyboard should be hidden
     */
    public static void hideKeyboard(Activity activity) {
        // Get the currently focused view in the activity window
        View currentFocusedView = activity.getCurrentFocus();
        // Get the InputMethodManager to manage keyboard visibility
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // HIDE_NOT_ALWAYS is passed when a view has focus, while the decor-view fallback passes
        // flags 0.
        if (currentFocusedView != null) {
            // If there is a focused view, hide the keyboard using its window token
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS
            );
        } else {
            // If no view is focused, hide the keyboard using the decor view's window token
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getWindow().getDecorView().getWindowToken(),
                    0
            );
        }
    }
}
