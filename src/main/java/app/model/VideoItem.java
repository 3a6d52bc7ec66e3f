/*
 * Serializable record for one video file: path, display strings, size, two timestamps, a type
 * code, an optional VideoInfo entity and a selection flag, exposed through plain getters and
 * setters.
 */
package app.model;

import com.galrifen.player.room.entity.VideoInfo;

import java.io.Serializable;

public class VideoItem implements Serializable {
    public String path;
    public String title;
    public String subtitle;
    public String album;
    public long size;
    /**
     * Plain int code; nothing here checks its range.
     */
    public int type;
    /**
     * As a non-transient field it is written whenever the item is serialized, so unless it is null
     * its type must be serializable too.
     */
    public VideoInfo info;
    public boolean checked;
    public long dateAdded;
    public long lastModified;

    /**
     * Setters store values exactly as given, with no validation, so nulls pass through unchanged.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getType() {
        return type;
    }

    public VideoInfo getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setInfo(VideoInfo info) {
        this.info = info;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
