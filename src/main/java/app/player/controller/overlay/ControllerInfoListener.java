/*
 * Callback taking a ControllerInfo with controller position, visibility and title.
 */
package app.player.controller.overlay;

import app.player.controller.model.ControllerInfo;

public interface ControllerInfoListener {
    void onControllerInfoChanged(ControllerInfo controllerInfo);
}
