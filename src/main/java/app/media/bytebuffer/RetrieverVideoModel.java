package app.media.bytebuffer;

import player.callback.PlayerController;

import java.util.Objects;

/**
 * Glide model for one thumbnail of the playing video: the frame at timeMs, read through the
 * player's frame reader. Models with the same video key, time and index share a cache entry.
 */
public final class RetrieverVideoModel {
    public final String uniqueKey;
    public final long timeMs;
    public final int index;

    public RetrieverVideoModel(String uniqueKey, long timeMs, int index) {
        this.uniqueKey = uniqueKey;
        this.timeMs = timeMs;
        this.index = index;
    }

    public byte[] getBytes() {
        return PlayerController.getInstance().readFrame(timeMs);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RetrieverVideoModel)) {
            return false;
        }
        RetrieverVideoModel other = (RetrieverVideoModel) o;
        return timeMs == other.timeMs && index == other.index && Objects.equals(uniqueKey, other.uniqueKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uniqueKey, timeMs, index);
    }
}
