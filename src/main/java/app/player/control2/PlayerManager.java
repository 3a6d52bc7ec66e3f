/*
 * Owns the controller overlay for one player. createView builds a PlayerControllerView, pairs it
 * with a new PlayerPresenter and returns the view. Every other method forwards a UI change or
 * query to that view. Until createView runs, player is null, so the setters do nothing and
 * isVideoPlaying and isReady return false. Calling createView again replaces the player, view and
 * presenter references.
 */
package app.player.control2;

import android.content.Context;
import android.view.View;

import app.player.controller.PlayerControlCallback;
import app.player.controller.PlayerStatusCallback;
import app.player.controller.model.MediaInfo;
import app.player.controller.overlay.PlayerControllerView;
import app.player.overlay.FloatWindowCallback;

import player.control.util.Logger;
import java.util.List;

public class PlayerManager {

    public static final String TAG = "n";
    public PlayerStatusCallback view = null;
    public PlayerControlCallback presenter = null;
    public PlayerControllerView player;
    public Context context;

    public PlayerManager(Context context) {
        this.context = context;
    }

    /**
     * Order matters here: the presenter gets its listener first and is handed to the view through
     * setListener2 last. The controller passed in backs the presenter's queries, such as isPlaying
     * and getVolume.
     */
    public PlayerStatusCallback createView(VideoPlayer controller, PlayerEventListener listener) {
        Logger.d(TAG, "initView");
        player = new PlayerControllerView(context);
        view = this.player;
        presenter = new PlayerPresenter(view, controller);
        if (presenter instanceof BasePlayerPresenter) {
            ((BasePlayerPresenter) presenter).setListener(listener);
        }
        view.setListener2(presenter);
        return view;
    }

    public PlayerControlCallback getPresenter() {
        return presenter;
    }

    /**
     * Each setter below forwards its argument to one PlayerControllerView method whose name can
     * differ from the setter's. For example, setVolumeMuted drives setMusicVisible and
     * setFullscreen drives setShareVisible.
     */
    public void setVolumeMuted(boolean mute) {
        if (player == null)
            return;
        player.setMusicVisible(mute);
    }

    public void setPreview(boolean preview) {
        if (player == null)
            return;
        player.setVideoListVisible(preview);
    }

    public void setSource(Object source, boolean autoPlay) {
        if (player == null)
            return;
        player.loadThumbnail(source, autoPlay);
    }

    public void setFullscreen(boolean fullscreen) {
        if (player != null)
            player.setShareVisible(fullscreen);
    }

    public void setPlaylist(List<MediaInfo> list, boolean forward) {
        if (player != null)
            player.setPlaylist(list, forward);
    }

    public void setMoreVisible(boolean visible) {
        if (player == null)
            return;
        player.setMoreVisible(visible);

    }

    /**
     * toggleLock is called only when the argument differs from isLocked(). For example, passing
     * true while isLocked() is false calls toggleLock once; passing true while it is already true
     * does nothing.
     */
    public void setControlsLocked(boolean unlocked) {
        if (player == null)
            return;
        if (unlocked != player.isLocked()) player.toggleLock();
    }

    public void setSeekable(boolean seekable) {
        if (player == null)
            return;
        player.setSeekable(seekable);
    }

    /**
     * Forwards to the view's onDisplayRotationChanged; no player-side call is made from here.
     */
    public void pausePlayer() {
        if (player == null)
            return;
        player.onDisplayRotationChanged();
    }

    public void resumePlayer() {
        if (player == null)
            return;
        // After createView, view holds the same PlayerControllerView as player. This check
        // therefore passes unless view has been reassigned.
        if (view instanceof PlayerControllerView) {
            player.hideAbRepeatView();
        }
    }

    public void setPlaybackSpeed(float speed) {
        if (player == null)
            return;
        player.updateSpeedDialog(speed);
    }

    public void dismissControls() {
        if (player == null)
            return;
        player.showGestureGuide();
    }

    public void clearResources() {
        if (player == null)
            return;
        player.showDoubleClickGuide();
    }

    /**
     * Answers with the view's isAbRepeatActive. It returns false when there is no view or when
     * view is not a PlayerControllerView.
     */
    public boolean isVideoPlaying() {
        boolean isPlay = false;
        if (player == null)
            return isPlay;
        if (view instanceof PlayerControllerView) {
            isPlay = player.isAbRepeatActive();
        }
        return isPlay;
    }

    /**
     * Both flags pass straight through to the view's setFlags.
     */
    public void setControlsState(boolean visible, boolean immediately) {
        if (player == null)
            return;
        player.setFlags(visible, immediately);
    }

    public void setMuted(boolean muted) {
        if (player == null)
            return;
        player.updateMuteIcon(muted);
    }

    public void setVideoSizeTo(int width, int height) {
        if (player == null)
            return;
        player.setVideoSize(width, height);
    }

    public void startPlayback() {
        if (player == null)
            return;
        if (view instanceof PlayerControllerView) {
            player.refreshVisibility();
        }
    }

    public void resetPlayer() {
        if (player == null)
            return;
        if (view instanceof PlayerControllerView) {
            player.stopAllTimers();
        }
    }

    /**
     * Hands the float-window callback and the fast flag to the view's setFloatCallback.
     */
    public void setDataSource(FloatWindowCallback listener, boolean fast) {
        if (player == null)
            return;
        player.setFloatCallback(listener, fast);
    }

    public void setPlayWhenReady(boolean autoPlay) {
        if (player == null)
            return;
        player.setControlsEnabled(autoPlay);
    }

    public void keepShown() {
        if (player == null)
            return;
        player.resetFadeOutTimer();
    }

    public void updateState() {
        if (player == null)
            return;
        player.updatePlayButtonIcon();
    }

    /**
     * The comparison is against View.VISIBLE, so both INVISIBLE and GONE count as not ready.
     */
    public boolean isReady() {
        if (player == null)
            return false;

        // Ready means the controls are showing.
        return player.getControlVisibility() == View.VISIBLE;
    }

}
