/*
 * Callback for clicks on controller views and for the controller hiding.
 */
package app.player.controller.overlay;

import android.view.View;

public interface ControllerViewCallback {
    void onViewClicked(View v);

    void onHide();
}
