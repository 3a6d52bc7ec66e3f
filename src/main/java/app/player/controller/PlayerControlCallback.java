package app.player.controller;

import android.graphics.Bitmap;
import android.view.View;

import app.player.view.ViewListener;

/**
 * Combined view and state callback that a controller uses to query and drive the player UI.
 */
public interface PlayerControlCallback extends ViewListener, PlayerStateListener {

    void setDimensions(int width, int height);

    void setCoverImage(Bitmap coverImage);

    void setCustomView(View customView);

    void setTitle(String title);

    void setSubtitle(String subtitle);

    boolean isFullScreen();

    boolean isLocked();

    boolean isPlaying();

    boolean isMuted();

    int getVolume();

    /**
     * Controllers compare this value with 1001 to pick their display mode.
     */
    int getPlayerType();

    void hideController();

    boolean isSeeking();

    /**
     * True when the player was opened with subtitles enabled, so the CC button is offered.
     */
    boolean hasSubtitles();

    /**
     * True when the player runs in the float window.
     */
    boolean isFloatMode();

    void setVideoPath(String path);

}
