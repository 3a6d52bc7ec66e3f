/*
 * Snapshot of the history screen: the current audio, the playlist, and the shuffle, loading,
 * paused and error flags, assembled by the nested Builder. Builder setters return the builder so
 * calls can chain. build copies each value through the Builder's static accessors into a new
 * state. Unset values keep their defaults: null for the audio and playlist, false for each flag.
 */
package app.audio.history.ui;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import java.util.List;

public class HistoryState {

    /**
     * Mutable collector; one builder can be reused, and each build reflects its fields at that
     * moment.
     */
    public static class Builder {

        public AudioInfoBean currentAudio = null;
        public boolean shuffling = false;
        public List<AudioInfoBean> playlist;
        public boolean loading = false;
        public boolean paused = false;
        public boolean stopped = false;
        public boolean error = false;

        public Builder() {
        }

        /**
         * These static accessors read a given builder's fields; the HistoryState constructor uses
         * them.
         */
        public static AudioInfoBean getCurrentAudio(Builder builder) {
            return builder.currentAudio;
        }

        public static boolean isShuffling(Builder builder) {
            return builder.shuffling;
        }

        public static List getPlaylist(Builder builder) {
            return builder.playlist;
        }

        public static boolean isLoading(Builder builder) {
            return builder.loading;
        }

        public static boolean isPaused(Builder builder) {
            return builder.paused;
        }

        public static boolean isStopped(Builder builder) {
            return builder.stopped;
        }

        public static boolean isError(Builder builder) {
            return builder.error;
        }

        public Builder setShuffling(boolean shuffling) {
            this.shuffling = shuffling;
            return this;
        }

        public Builder setLoading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public Builder setError(boolean error) {
            this.error = error;
            return this;
        }

        public Builder setPaused(boolean paused) {
            this.paused = paused;
            return this;
        }

        public Builder setStopped(boolean stopped) {
            this.stopped = stopped;
            return this;
        }

        public Builder setCurrentAudio(AudioInfoBean currentAudio) {
            this.currentAudio = currentAudio;
            return this;
        }

        /**
         * Keeps the caller's list itself, not a copy.
         */
        public Builder setPlaylist(List<AudioInfoBean> playlist) {
            this.playlist = playlist;
            return this;
        }

        public HistoryState build() {
            return new HistoryState(this);
        }

    }

    /**
     * These fields are public and writable, so a state can still change after build.
     */
    public AudioInfoBean currentAudio;
    public boolean shuffling;
    public List<AudioInfoBean> playlist;
    public boolean loading;
    public boolean paused;
    public boolean error;

    /**
     * Copies each value out of the builder; the playlist is shared by reference, so later changes
     * to that list show through.
     */
    public HistoryState(Builder builder) {
        currentAudio = Builder.getCurrentAudio(builder);
        shuffling = Builder.isShuffling(builder);
        playlist = Builder.getPlaylist(builder);
        loading = Builder.isLoading(builder);
        paused = Builder.isPaused(builder);
        Builder.isStopped(builder);
        error = Builder.isError(builder);
    }

    public AudioInfoBean getCurrentAudio() {
        return currentAudio;
    }

    public List<AudioInfoBean> getPlaylist() {
        return playlist;
    }

    public boolean isShuffling() {
        return shuffling;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isError() {
        return error;
    }

    public boolean isPaused() {
        return paused;
    }
}
