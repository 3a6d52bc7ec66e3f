/*
 * Concrete presenter that also implements the touch callbacks. It keeps a PlayerControllerView
 * reference when the status callback is one, and answers UI hooks by calling that view.
 * Player-side effects go to the VideoPlayer controller. showLoading, onComplete and
 * showNetworkError pass 1, 2 and 3 to controller.onDoubleClick; showLoading and showNetworkError
 * then also update the view.
 */
package app.player.control2;

import android.graphics.Bitmap;
import android.view.View;

import com.player.ui.R;

import androidx.core.view.ViewCompat;

import app.player.controller.PlayerStatusCallback;
import app.player.controller.PlayerTouchCallback;
import app.player.controller.overlay.PlayerControllerView;

public class PlayerPresenter extends BasePlayerPresenter implements PlayerTouchCallback {

    public PlayerControllerView playerView = null;

    /**
     * playerView stays null when the status callback is not a PlayerControllerView. Only
     * setCustomView and hideControls check for null, so every other view call here requires a
     * PlayerControllerView.
     */
    public PlayerPresenter(PlayerStatusCallback player, VideoPlayer controller) {
        super(player, controller);

        if (player instanceof PlayerControllerView) {
            playerView = (PlayerControllerView) player;
        }
    }

    /**
     * super forwards the click to the controller first. Only a view with the play_btn id also
     * refreshes the play button icon.
     */
    @Override
    public void setCustomView(View view) {
        super.setCustomView(view);
        if (view.getId() == R.id.play_btn) {
            if (playerView != null) {
                playerView.updatePlayButtonIcon();
            }
        }
    }

    @Override
    public void showLoading() {
        controller.onDoubleClick(1);
        super.showLoading();
        playerView.showLoadingView();
    }

    @Override
    public void onPause() {
        playerView.disable();
    }

    @Override
    public void onPlay() {
        playerView.onDetached();
    }

    @Override
    public void onError() {
        playerView.refresh();
    }

    @Override
    public void onComplete() {
        controller.onDoubleClick(2);
    }

    @Override
    public void setBrightness(int floatValue, int height) {
        playerView.showBrightnessChange(floatValue, height);
    }

    /**
     * The volume popup is shown before the controller null check, so the view updates even without
     * a controller. Only an exact 0 counts as muted. For example, 0f sets the mute icon and
     * controller.setMuted(true), while 0.05f clears both.
     */
    @Override
    public void showVolumeChange(float percent) {
        playerView.showVolumeChange(percent);
        if (controller == null)
            return;
        if (percent == 0) {
            playerView.updateMuteIcon(true);
            controller.setMuted(true);
        } else {
            playerView.updateMuteIcon(false);
            controller.setMuted(false);
        }
    }

    @Override
    public void onSeekStart() {
        playerView.toggleMediaControlsVisibility();
    }

    /**
     * Seeking state is read from the controller's isLayerShown, not from the view.
     */
    @Override
    public boolean isSeeking() {
        return controller.isLayerShown();
    }

    @Override
    public void updateSeekProgress(int delta, long now, long max) {
        playerView.updateSeekProgress(delta, now, max);
    }

    @Override
    public boolean isLocked() {
        return playerView.isLocked();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void setSubtitle(String text) {
        playerView.setTitle(text);
    }

    @Override
    public void hideControls() {
        if (playerView != null) {
            playerView.hideNoNetworkView();
            playerView.updatePlayButtonIcon();
        }
    }

    @Override
    public void setCoverImage(Bitmap logoBitmap) {
        playerView.onCutSucceeded(logoBitmap);
    }

    @Override
    public void showNetworkError() {
        controller.onDoubleClick(3);
        super.showNetworkError();
        playerView.showNetworkError();
    }

    /**
     * super reports the gesture to the controller, and then the view refreshes its visibility.
     */
    @Override
    public void setControlsVisibility(boolean visible, boolean animated, boolean instant) {
        super.setControlsVisibility(visible, animated, instant);
        playerView.refreshVisibility();
    }

    @Override
    public boolean canHandleView(View target) {
        // Views are handled only when ViewCompat.getLayoutDirection returns 1.
        return ViewCompat.getLayoutDirection(target) == 1;
    }

}
