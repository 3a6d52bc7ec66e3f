/*
 * Pairs a playback position with a track index; the constructor sets both and getters read them.
 */
package app.audio.history.model;

public class PlaybackPosition {

    public long position = 0;
    public int trackIndex;

    public PlaybackPosition(long mPosition, int trackIndex) {
        this.position = mPosition;
        this.trackIndex = trackIndex;
    }

    public long getPosition() {
        return position;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

}
