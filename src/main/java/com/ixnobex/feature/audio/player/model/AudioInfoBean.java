/*
 * Audio track model that is both a Room entity stored in the AudioInfoBean table and a Parcelable.
 * Its columns hold file, tag and ordering data, while position, lyric, selected and enabled are
 * kept off the table but still carried in the parcel. writeToParcel and the Parcel constructor
 * must write and read the same fields in the same order. A change to one without the other shifts
 * every later read.
 */
package com.ixnobex.feature.audio.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.base.feature.audio.player.parcel.AudioInfoBeanCreator;

@Entity(
        tableName = "AudioInfoBean"
)
public class AudioInfoBean implements Parcelable {

    /**
     * Android requires a public static CREATOR on a Parcelable; this one is an
     * AudioInfoBeanCreator.
     */
    public static final Parcelable.Creator<AudioInfoBean> CREATOR = new AudioInfoBeanCreator();

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: id, size, duration, album, artist, path, dateAdd, dateModify, title, cover,
        // position, audioOrder, lyric, three flag bytes, then mediaId.
        dest.writeLong(this.id);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeString(this.album);
        dest.writeString(this.artist);
        dest.writeString(this.path);
        dest.writeLong(this.dateAdd);
        dest.writeLong(this.dateModify);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeInt(this.position);
        dest.writeLong(this.audioOrder);
        dest.writeString(this.lyric);
        // Booleans travel as single bytes, 1 for true and 0 for false.
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeByte((byte) (this.video ? 1 : 0));
        dest.writeLong(this.mediaId);
    }

    /**
     * With autoGenerate, Room treats an id of 0 as unset on insert and assigns a new row id.
     */
    @PrimaryKey(
            autoGenerate = true
    )
    public long id = 0L;

    @ColumnInfo(
            name = "size"
    )
    public long size = 0L;

    @ColumnInfo(
            name = "duration"
    )
    public long duration = 0L;

    @ColumnInfo(
            name = "album"
    )
    public String album = "";

    @ColumnInfo(
            name = "artist"
    )
    public String artist = "";

    @ColumnInfo(
            name = "path"
    )
    public String path = "";

    @ColumnInfo(
            name = "date_add"
    )
    public long dateAdd = 0L;

    @ColumnInfo(
            name = "date_modify"
    )
    public long dateModify = 0L;

    public String getLyric() {
        return this.lyric;
    }

    @ColumnInfo(
            name = "title"
    )
    public String title = "";

    @ColumnInfo(
            name = "cover"
    )
    public String cover = "";

    /**
     * Ignored fields do not survive a round trip through the database and come back with their
     * defaults.
     */
    @Ignore
    public int position = 0;

    @ColumnInfo(
            name = "audio_order"
    )
    public long audioOrder = 0L;

    @Ignore
    public String lyric = "";

    @Ignore
    public boolean selected;

    @Ignore
    public boolean enabled;

    @ColumnInfo(
            name = "is_video"
    )
    public boolean video;

    @ColumnInfo(
            name = "audio_mediaId"
    )
    public long mediaId;

    public void setAudioOrder(long audioOrder) {
        this.audioOrder = audioOrder;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public long getAudioOrder() {
        return this.audioOrder;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isVideo() {
        return this.video;
    }

    /**
     * enabled starts true, while selected and video start false.
     */
    public AudioInfoBean() {
        this.enabled = true;
    }

    public String getAlbum() {
        return this.album;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getCover() {
        return this.cover;
    }

    public long getDateAdd() {
        return this.dateAdd;
    }

    public long getDateModify() {
        return this.dateModify;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getId() {
        return this.id;
    }

    public long getMediaId() {
        return this.mediaId;
    }

    public String getPath() {
        return this.path;
    }

    public int getPosition() {
        return this.position;
    }

    public long getSize() {
        return this.size;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDateAdd(long dateAdd) {
        this.dateAdd = dateAdd;
    }

    public void setDateModify(long dateModify) {
        this.dateModify = dateModify;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public AudioInfoBean(Parcel in) {
        // enabled is preset to true and then overwritten by the parcel's byte.
        this.enabled = true;
        boolean z = true;
        this.id = in.readLong();
        this.size = in.readLong();
        this.duration = in.readLong();
        // readString returns null for a string written as null, so string fields may hold null
        // rather than their initial value.
        this.album = in.readString();
        this.artist = in.readString();
        this.path = in.readString();
        this.dateAdd = in.readLong();
        this.dateModify = in.readLong();
        this.title = in.readString();
        this.cover = in.readString();
        this.position = in.readInt();
        this.audioOrder = in.readLong();
        this.lyric = in.readString();
        // Any nonzero byte reads as true.
        this.selected = in.readByte() != (byte) 0;
        this.enabled = in.readByte() != (byte) 0;
        // The video flag is read through z, which stays true unless this byte is zero.
        if (in.readByte() == (byte) 0) {
            z = false;
        }
        this.video = z;
        this.mediaId = in.readLong();
    }

}
