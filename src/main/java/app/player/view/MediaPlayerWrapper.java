/*
 * Adapts a MediaPlayerCore to the PlayerInfo interface and manages which PlayerView2 is attached
 * to it. setPlayerView swaps in a view only when none is attached or the view type differs: it
 * destroys and removes the old view, adds the new one to the core, then gives it this wrapper as
 * its PlayerInfo before calling bindPlayer. Each PlayerInfo query checks the core for null and
 * returns a fixed fallback (0, -1, false or null) instead, so queries after release never reach
 * the core.
 */
package app.player.view;

import android.view.View;

import com.galrifen.videoplayer.library.player.MediaPlayerCore;

import player.control.util.Logger;
import subtitle.parse.SubtitleDocument;

/**
 * 封装MediaPlayerCore
 */
public class MediaPlayerWrapper implements PlayerInfo {
    public static final String TAG = "QT_" + MediaPlayerWrapper.class.getSimpleName();
    public PlayerView2 playerView;

    /**
     * Set by the constructor and cleared by release; each method that touches it checks it for
     * null first.
     */
    public MediaPlayerCore mediaPlayer;
    public MediaPlayerWrapper(MediaPlayerCore mediaPlayerCore) {
        this.mediaPlayer = mediaPlayerCore;
    }
    public void setPlayerView(PlayerView2 playerView) {
        // If either the new view or the core is null, nothing changes and any current view stays
        // attached.
        if (playerView != null && this.mediaPlayer != null) {
            Logger.log(TAG,"add");

            // A view whose getViewType equals the attached one is ignored even if it is a
            // different instance; e.g. passing a second view of type 2 while a type-2 view is
            // bound leaves the first in place.
            if (this.playerView == null || this.playerView.getViewType() != playerView.getViewType()) {
                if (this.playerView != null) {
                    this.playerView.destroy();
                    View preView = this.playerView.getView();
                    if (preView != null) {
                        mediaPlayer.removeView(preView);

                    }
                }
                this.playerView = playerView;
                final View currentView = playerView.getView();
                // Added only when it has no parent, so a view already placed elsewhere is not
                // added again, though it is still stored and bound.
                if (currentView != null && currentView.getParent() == null) {
                    this.mediaPlayer.addView(currentView);
                }
                // setPlayerInfo comes before bindPlayer, so the view already holds this wrapper
                // when binding starts.
                this.playerView.setPlayerInfo(this);
                this.playerView.bindPlayer();
            }
        }
    }

    public PlayerView2 getPlayerView() {
        return this.playerView;
    }

    /**
     * Removes the view from the core, then destroys it and clears the reference; with no view or
     * no core it only logs.
     */
    public void detachView() {
        Logger.log(TAG,"remove");
        if (this.playerView != null && this.mediaPlayer != null ) {
            View currentView = this.playerView.getView();
            if (currentView != null ) {
                this.mediaPlayer.removeView(currentView);

            }
            this.playerView.destroy();
            this.playerView = null;
        }
    }

    @Override
    public boolean isPrepared() {
        // Prepared is taken to mean the core reports that it can seek.
        return this.mediaPlayer != null && this.mediaPlayer.canSeek();
    }

    @Override
    public SubtitleDocument getCaptions() {
        return this.mediaPlayer !=null ?this.mediaPlayer.getCC() :null;
    }

    @Override
    public int getBufferPercentage() {
        return this.mediaPlayer !=null ?this.mediaPlayer.getBufferPercentage() :0;
    }

    @Override
    public int getCurrState() {
        // Returns -1 without a core, while the position, duration and percentage queries return 0.
        return this.mediaPlayer !=null ?this.mediaPlayer.getCurrState() :-1;
    }

    @Override
    public int getCurrentPosition() {
        return this.mediaPlayer !=null ?this.mediaPlayer.getCurrentPosition() :0;
    }

    @Override
    public int getDuration() {
        return this.mediaPlayer !=null ?this.mediaPlayer.getDuration() :0;
    }

    @Override
    public int getLoadingPercentage() {
        return this.mediaPlayer !=null ?this.mediaPlayer.getLoadingPercentage() :0;
    }

    @Override
    public int getPlayerType() {
        return this.mediaPlayer !=null ?this.mediaPlayer.getPlayerType() :-1;
    }

    @Override
    public boolean isPlaying() {
        return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
    }

    @Override
    public boolean isSupportBufferPercentage() {
        return this.mediaPlayer != null && this.mediaPlayer.supportsBufferPercentage();
    }

    @Override
    public boolean isSupportLoadingPercentage() {
        return this.mediaPlayer != null && this.mediaPlayer.supportsLoadingPercentage();
    }

    @Override
    public void seekTo(int msec) {
            if (this.mediaPlayer !=null) {
                this.mediaPlayer.seekTo(msec);
            }
    }
    /**
     * Only drops the core reference; the attached view stays, and later queries return their
     * fallbacks.
     */
    public void release() {
        Logger.log(TAG,"destroy");
        this.mediaPlayer = null;
    }

    @Override
    public void setVideoLayout(int layout) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVideoLayout(layout);
        }

    }
}
