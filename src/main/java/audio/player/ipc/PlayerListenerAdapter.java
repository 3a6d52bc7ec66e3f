/*
 * Gives audio playback a PlayerControl with default callbacks. Most methods do nothing or return
 * fixed values, and isVideo returns false. A few methods forward to PlayerHelper or
 * PlayerStateUtil, passing this instance, for transfer results, playback events, media events,
 * track changes and state queries. Subclasses override only the callbacks they need.
 */
package audio.player.ipc;

import app.player.control.PlayerControl;
import app.player.control.PlayerStateUtil;
import player.control.PlayerHelper;
import subtitle.parse.ParseResult;
import app.media.track.TrackGroup2;

public abstract class PlayerListenerAdapter implements PlayerControl {

    @Override
    public void onTransferStart(boolean isSuccess, String message) {
        // Passes this instance along with the result, so the helper knows which control reported
        // it.
        PlayerHelper.notifySource(this, isSuccess, message);
    }

    @Override
    public void seekTo(int progress) {

    }

    @Override
    public boolean isPlaying() {
        // Playing and paused state are not stored in this class. Both queries ask PlayerStateUtil
        // about this instance, so their answers depend on state held there.
        return PlayerStateUtil.isPlaybackReady(this);
    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onVM3U8Info(int percent, int speed) {

    }

    @Override
    public void onSeekTo(int newPosition, int currPosition) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onPlayerInfo(int info) {

    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {

    }

    @Override
    public void onPlayerEvent(int playbackState) {
        // The playback state code is forwarded unchanged with this instance.
        PlayerHelper.notifyProgress(this, playbackState);
    }

    @Override
    public void onSurfaceChanged() {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onPlayerPlay() {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onAudioSessionId(int sessionId) {

    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public void unmute() {

    }

    @Override
    public boolean onError(int commandCode, int extra, String message) {
        return false;
    }

    @Override
    public void setFlags(boolean firstFlag, boolean secondFlag) {

    }

    @Override
    public void onLandscape() {

    }

    @Override
    public void onPortrait() {

    }

    @Override
    public boolean isPaused() {
        return PlayerStateUtil.isPlaybackBlocked(this);
    }

    @Override
    public void onReverseLandscape() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void release() {

    }

    @Override
    public void mute() {
        PlayerStateUtil.releasePlayback(this);
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onMediaEvent(ParseResult error) {
        // The parse result object is handed on as-is together with this instance.
        PlayerHelper.notifyParseResult(this, error);
    }

    @Override
    public void onReversePortrait() {

    }

    @Override
    public void onTracksChanged(boolean isPlaying, TrackGroup2 trackGroup) {
        // Both the playing flag and the track group go to PlayerHelper together with this
        // instance.
        PlayerHelper.notifyTracks(this, isPlaying, trackGroup);
    }

    @Override
    public void onPrepared(int current) {

    }
}
