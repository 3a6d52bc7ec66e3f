/*
 * Shared state and listener storage for Player implementations: it keeps the context, a cached
 * duration and position, and one field per listener type. isPrepared, isSeekable, setDataSource,
 * prepare, stop and the track getters delegate to PlayerDefaults, which answers false or null, so
 * a subclass that does not override them reports those values. release resets the cache, calls the
 * Releasable, then drops every listener.
 */
package player.control;

import android.content.Context;

import app.media.track.TrackGroup2;
import app.media.track.TrackInfo;

public abstract class BasePlayer implements Player {

    public ErrorListener errorListener;
    public CompletionListener completionListener;
    public InfoListener infoListener;
    public Listener seekListener;

    public ViewListener viewListener;

    public Releasable releasable;

    public Context context;
    /**
     * The getters return duration and position as they are, and nothing in this class changes them
     * except release, which resets both to 0.
     */
    public int duration = 0;
    public int position = 0;

    public BasePlayer(Context context) {
        this.context = context;
    }

    public void setInfoListener(InfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    public void resetSurface() {
    }

    public void resume() {
    }

    /**
     * Nulls every listener and the Releasable, so any later read of these fields sees null.
     */
    public final void clearListeners() {
        errorListener = null;
        completionListener = null;
        infoListener = null;
        seekListener = null;
        viewListener = null;
        releasable = null;
    }

    @Override
    public void release() {
        duration = 0;
        position = 0;

        // The Releasable runs before clearListeners nulls it, so a second release call finds it
        // gone and does not free resources again.
        if (releasable != null) {
            releasable.releaseResources();
        }

        clearListeners();
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public void setViewListener(ViewListener listener) {
        viewListener = listener;
    }

    public void setReleasable(Releasable releasable) {
        this.releasable = releasable;
    }

    public void setSeekListener(Listener listener) {
        this.seekListener = listener;
    }

    /**
     * PlayerDefaults.setDataSource returns false, so without an override every path is reported as
     * not accepted.
     */
    @Override
    public boolean setDataSource(String path) {
        return PlayerDefaults.setDataSource(this, path);
    }

    @Override
    public boolean isPrepared() {
        return PlayerDefaults.isPrepared(this);
    }

    @Override
    public TrackGroup2 getTrackGroups() {
        return PlayerDefaults.getTrackGroups(this);
    }

    @Override
    public void prepare() {
        PlayerDefaults.prepare(this);
    }

    @Override
    public TrackInfo getVideoTrack() {
        return PlayerDefaults.getVideoTrack(this);
    }

    @Override
    public TrackInfo getAudioTrack() {
        return PlayerDefaults.getAudioTrack(this);
    }

    @Override
    public boolean isSeekable() {
        return PlayerDefaults.isSeekable(this);
    }

    @Override
    public void stop() {
        PlayerDefaults.stop(this);
    }
}
