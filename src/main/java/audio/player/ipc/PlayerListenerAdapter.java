package audio.player.ipc;

import app.player.control.PlayerControl;
import app.player.control.PlayerStateUtil;
import player.control.PlayerHelper;
import subtitle.parse.ParseResult;
import app.media.track.TrackGroup2;

/**
 * No-op base for PlayerControl. Callbacks and controls do nothing unless a subclass overrides
 * them. State queries, mute, info, playback-state, error and state-change events delegate to
 * PlayerHelper or PlayerStateUtil, passing this instance.
 */
public abstract class PlayerListenerAdapter implements PlayerControl {

    @Override
    public void onInfoUpdated(boolean isSuccess, String message) {
        PlayerHelper.onInfoUpdated(this, isSuccess, message);
    }

    @Override
    public void seekTo(int progress) {

    }

    @Override
    public boolean isPlaying() {
        return PlayerStateUtil.isPlaying(this);
    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onBufferUpdate(int percent, int speed) {

    }

    @Override
    public void onSeekComplete(int newPosition, int currPosition) {

    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        PlayerHelper.onPlaybackStateChanged(this, playbackState);
    }

    @Override
    public void onTrackChanged() {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onAudioSessionChanged(int sessionId) {

    }

    @Override
    public boolean shouldInterceptBack() {
        // Defaults to false; a subclass overrides this to intercept back.
        return false;
    }

    @Override
    public void unmute() {

    }

    @Override
    public boolean onCustomCommand(int commandCode, int extra, String message) {
        // Returns false for every command; subclasses that handle custom commands override it.
        return false;
    }

    @Override
    public void setFlags(boolean firstFlag, boolean secondFlag) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void reset() {

    }

    @Override
    public boolean isPaused() {
        return PlayerStateUtil.isPaused(this);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void release() {

    }

    @Override
    public void mute() {
        PlayerStateUtil.mute(this);
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onErrorOccurred(ParseResult error) {
        PlayerHelper.onErrorOccurred(this, error);
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onStateChanged(boolean isPlaying, TrackGroup2 trackGroup) {
        PlayerHelper.onStateChanged(this, isPlaying, trackGroup);
    }

    @Override
    public void onProgressChanged(int current) {

    }
}
