package app.player.control2;

import app.player.control.PlayerControl;
import app.player.control.PlayerStateUtil;
import player.control.PlayerHelper;
import subtitle.parse.ParseResult;

/**
 * Player control that drops nearly every callback and reports touch as disabled.
 */
public class EmptyPlayerCallback implements PlayerControl {

    @Override
    public void attachListener(ParseResult subtitle) {
        // Both this and notifyError pass this object on to PlayerHelper and do nothing else.
        PlayerHelper.attachListener(this, subtitle);
    }

    @Override
    public void notifyError(boolean available, String message) {
        PlayerHelper.notifyError(this, available, message);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Empty
    }

    @Override
    public void setFlags(boolean enabled, boolean forcePlay) {
        // Empty
    }

    @Override
    public void onStateChanged(int state) {
        // Empty
    }

    @Override
    public void onProgress(int position, int duration) {
        // Empty
    }

    @Override
    public void onReady() {
        // Empty
    }

    @Override
    public void onBuffering() {
        // Empty
    }

    @Override
    public void onSeekComplete() {
        // Empty
    }

    @Override
    public void unmute() {
        // Empty
    }

    @Override
    public boolean isTouchEnabled() {
        return false;
    }

    @Override
    public void resume() {
        // Resuming resets playback state through PlayerStateUtil instead of doing nothing.
        PlayerStateUtil.resetPlayback(this);
    }

}
