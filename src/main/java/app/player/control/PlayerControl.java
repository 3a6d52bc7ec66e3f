/*
 * Extends the player events with playback commands, state queries and four orientation callbacks
 * that an implementation reacts to.
 */
package app.player.control;

import player.control.PlayerEvents;

public interface PlayerControl extends PlayerEvents {
    void setFlags(boolean first, boolean second);

    void seekTo(int position);

    void onLandscape();

    boolean isPlaying();

    void onReversePortrait();

    void onPortrait();

    boolean isPaused();

    void onReverseLandscape();

    void resume();

    void release();

    void mute();

    void unmute();
}
