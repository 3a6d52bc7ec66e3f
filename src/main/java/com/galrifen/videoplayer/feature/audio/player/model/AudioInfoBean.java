/*
 * Models one audio or video item both as a Room row in the AudioInfoBean table and as a Parcelable
 * for passing between components. Persisted fields carry their column names. The index, subtitle,
 * selected and enabled fields are marked @Ignore, so they exist only in memory and in parcels.
 * writeToParcel and the Parcel constructor must handle the same seventeen fields in the same
 * order, because a parcel stores no field names.
 */
package com.galrifen.videoplayer.feature.audio.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "AudioInfoBean")
public class AudioInfoBean implements Parcelable {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long audioId = 0;

    @ColumnInfo(name = "size")
    public long size = 0;

    @ColumnInfo(name = "duration")
    public long duration = 0;

    /**
     * The string fields default to empty, but their setters accept null and the matching TEXT
     * columns allow it.
     */
    @ColumnInfo(name = "album")
    public String album = "";

    @ColumnInfo(name = "artist")
    public String artist = "";

    @ColumnInfo(name = "path")
    public String path = "";

    @ColumnInfo(name = "date_add")
    public long dateAdded = 0;

    @ColumnInfo(name = "date_modify")
    public long dateModified = 0;

    @ColumnInfo(name = "title")
    public String title = "";

    @ColumnInfo(name = "cover")
    public String cover = "";

    /**
     * Kept in memory and in parcels only; never written to the table.
     */
    @Ignore
    public int index = 0;

    @ColumnInfo(name = "audio_order")
    public long audioOrder = 0;

    @Ignore
    public String subtitle ="";

    @Ignore
    public boolean selected;

    /**
     * Defaults to true for every new object. It is not stored, so rows loaded from the database
     * also start enabled.
     */
    @Ignore
    public boolean enabled = true;

    /**
     * Added by the version 2 to 3 migration with default 0, so rows from before it read back as
     * false.
     */
    @ColumnInfo(name = "is_video")
    public boolean isVideo;

    /**
     * Added by the version 1 to 2 migration with default 0, so older rows read back as 0.
     */
    @ColumnInfo(name = "audio_mediaId")
    public long mediaId;

    public void setAudioOrder(long audioOrder) {
        this.audioOrder = audioOrder;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    /**
     * The field initializers above supply every default, including the ignored fields.
     */
    public AudioInfoBean() {
    }

    public long getAudioId() {
        return this.audioId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCover() {
        return this.cover;
    }

    public int getIndex() {
        return index;
    }

    public long getSize() {
        return this.size;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getPath() {
        return path;
    }


    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIndex(int idx) {
        index = idx;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getDateModified() {
        return dateModified;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public boolean isSelected() {
        return selected;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVideo() {
        return this.isVideo;
    }

    public long getAudioOrder() {
        return audioOrder;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each boolean comes back
     * from one byte, and any nonzero byte means true. A new field has to be added at the same
     * position in both methods.
     */
    public AudioInfoBean(Parcel in) {
        audioId = in.readLong();
        size = in.readLong();
        duration = in.readLong();
        album = in.readString();
        artist = in.readString();
        path = in.readString();
        dateAdded = in.readLong();
        dateModified = in.readLong();
        title = in.readString();
        cover = in.readString();
        index = in.readInt();
        audioOrder = in.readLong();
        subtitle = in.readString();
        selected = in.readByte() != 0;
        enabled = in.readByte() != 0;
        isVideo = in.readByte() != 0;
        mediaId = in.readLong();
    }

    /**
     * Parcelable factory; newArray returns an array of nulls of the requested size.
     */
    public static final Creator<AudioInfoBean> CREATOR = new Creator<AudioInfoBean>() {
        @Override
        public AudioInfoBean createFromParcel(Parcel in) {
            return new AudioInfoBean(in);
        }

        @Override
        public AudioInfoBean[] newArray(int size) {
            return new AudioInfoBean[size];
        }
    };

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seventeen values: the longs, strings and the int as they are, and each boolean as the
     * byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(audioId);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(album);
        dest.writeString(artist);
        dest.writeString(path);
        dest.writeLong(dateAdded);
        dest.writeLong(dateModified);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeInt(index);
        dest.writeLong(audioOrder);
        dest.writeString(subtitle);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeLong(mediaId);
    }
}
