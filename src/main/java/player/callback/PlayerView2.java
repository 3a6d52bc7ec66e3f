package player.callback;

import android.widget.FrameLayout;

/**
 * The screen that hosts the video player (the full-screen player view or the floating window).
 * PlayerController calls these as playback moves on; a host overrides the ones it reacts to.
 */
public interface PlayerView2 {

    /**
     * The container the player's video view is added to.
     */
    FrameLayout getPlayerViewContainer();

    /**
     * The player's video view has been added to the container.
     */
    default void release2() {
    }

    default void onPlay() {
    }

    default void onPause() {
    }

    default void onBufferingStart() {
    }

    default void onBufferingEnd() {
    }

    default void onCompletion() {
    }

    default void onError() {
    }

    /**
     * Another item of the playlist has been loaded into the player.
     */
    default void onVideoChanged() {
    }

    /**
     * Playback leaves the floating window.
     */
    default void onAutoFloat() {
    }

    /**
     * Bring the host back to full screen.
     */
    default void returnToFullScreen() {
    }

    /**
     * The player is exiting: the host leaves the player screen.
     */
    default void seekToStart() {
    }
}
