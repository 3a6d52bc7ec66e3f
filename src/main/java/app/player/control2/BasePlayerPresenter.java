/*
 * Base presenter that maps the PlayerControlCallback interface onto two collaborators: a
 * PlayerStatusCallback and a VideoPlayer controller. Most queries and commands are answered by one
 * controller or status method, and that method's name often differs from the interface method's
 * name. Outgoing events go through an optional PlayerEventListener. showLoading, setTitle and
 * showNetworkError do nothing here and are left for subclasses to fill in.
 */
package app.player.control2;

import android.view.View;

import app.player.controller.PlayerControlCallback;
import app.player.controller.PlayerStatusCallback;

public abstract class BasePlayerPresenter implements PlayerControlCallback {

    /**
     * Null until setListener is called; PlayerManager.createView sets it. setDimensions checks for
     * null before using it.
     */
    public PlayerEventListener listener;

    public PlayerStatusCallback player;

    /**
     * Most methods below use this without a null check, so it must be non-null. setCustomView is
     * the only method that checks.
     */
    public VideoPlayer controller;

    public String videoPath;

    public BasePlayerPresenter(PlayerStatusCallback player, VideoPlayer controller) {
        this.player = player;
        this.controller = controller;
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isFullScreen() {
        return player.isAdPlaying();
    }

    @Override
    public boolean isPlaying() {
        return controller.isImeShowing();
    }

    @Override
    public int getVolume() {
        return controller.getPlayerMode();
    }

    @Override
    public void hideController() {
        controller.onBottomViewTouch();
    }

    @Override
    public void showLoading() {
    }

    /**
     * Only event 4353 is forwarded, and only when a listener is set. The extra value is dropped
     * and type and arg are fixed. For example, (4353, 7) becomes onEvent(4353, 0, ""), while
     * (4352, 0) sends nothing.
     */
    @Override
    public void setDimensions(int event, int extra) {
        if (event == 4353 && listener != null) {
            listener.onEvent(event, 0, "");
        }
    }

    @Override
    public int getPlayerType() {
        return controller.getPlayerType();
    }

    @Override
    public void setCustomView(View view) {
        if (controller != null) {
            controller.onControllerViewClick(view);
        }
    }

    @Override
    public void setControlsVisibility(boolean visible, boolean animated, boolean instant) {
        controller.reportGesture(visible, animated, instant);
    }

    @Override
    public void setTitle(String title) {
        // Empty
    }

    @Override
    public boolean isPrepared() {
        return controller.isAutoReplay();
    }

    @Override
    public boolean isMuted() {
        return controller.isMirrored();
    }

    @Override
    public void showNetworkError() {
        // Empty
    }

    @Override
    public boolean hasSubtitles() {
        // Reads the flag straight from the controller's params object, so params must be non-null.
        return controller.params.showSubtitle;
    }

    @Override
    public boolean isFloatMode() {
        // The float-mode flag travels in the options as keepScreenOn.
        return controller.params.keepScreenOn;
    }

    /**
     * Only stored here; nothing in this class reads it back.
     */
    @Override
    public void setVideoPath(String path) {
        this.videoPath = path;
    }

}
