package app.model;

/**
 * The file part of an audio entry: its path and the title shown for it. Stored as the path and
 * title columns of the entities that extend it.
 */
public class AudioTrack {
    public String path;
    public String title;

    public AudioTrack() {
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
