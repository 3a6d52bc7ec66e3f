/*
 * Abstract PlayerControl base that subclasses extend, overriding only the callbacks they need.
 * Most methods do nothing and isVideo answers false. The subtitle-result, transfer-start and
 * resume callbacks pass this object to shared helper classes instead of acting themselves.
 */
package app.player.control2;

import app.player.control.PlayerControl;
import app.player.control.PlayerStateUtil;
import player.control.PlayerHelper;
import subtitle.parse.ParseResult;

public abstract class EmptyPlayerCallback implements PlayerControl {

    @Override
    public void onMediaEvent(ParseResult subtitle) {
        // Both this and onTransferStart pass this object on to PlayerHelper and do nothing else.
        PlayerHelper.notifyParseResult(this, subtitle);
    }

    @Override
    public void onTransferStart(boolean available, String message) {
        PlayerHelper.notifySource(this, available, message);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Empty
    }

    @Override
    public void setFlags(boolean enabled, boolean forcePlay) {
        // Empty
    }

    @Override
    public void onPlayerEvent(int state) {
        // Empty
    }

    @Override
    public void onSeekTo(int position, int duration) {
        // Empty
    }

    @Override
    public void onBufferingEnd() {
        // Empty
    }

    @Override
    public void onBufferingStart() {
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

    /**
     * Default answer for subclasses that do not override this method.
     */
    @Override
    public boolean isVideo() {
        return false;
    }

    /**
     * Resuming does no work here; it hands this object to PlayerStateUtil.resetPlayback.
     */
    @Override
    public void resume() {
        PlayerStateUtil.resetPlayback(this);
    }

}
