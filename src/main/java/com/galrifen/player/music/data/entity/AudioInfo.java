package com.galrifen.player.music.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.model.AudioTrack;

@Entity()
public final class AudioInfo extends AudioTrack implements Parcelable {
    public static final Parcelable.Creator<AudioInfo> CREATOR = new Parcelable.Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel source) {
            return new AudioInfo(source);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };
    public static final AudioInfo.Companion Companion = new AudioInfo.Companion();
    /**
     * With autoGenerate, an id of 0 on insert lets Room assign the next row id.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long size;
    public long duration;
    public String album;
    public String artist;
    public long dateAdd;
    public long dateModify;
    public String mimeType;
    public int albumId;
    public String albumPic;

    public long mediaId;

    /**
     * Not stored by Room, but still carried through the parcel.
     */
    @Ignore
    public long addPlaylistDate;

    /**
     * Selection flag that is kept out of the table and parceled as a single byte.
     */
    @Ignore
    public boolean isSelected;

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final long getAddPlaylistDate() {
        return this.addPlaylistDate;
    }

    public final void setAddPlaylistDate(long addPlaylistDate) {
        this.addPlaylistDate = addPlaylistDate;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final long getSize() {
        return this.size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void setDuration(long duration){
        this.duration = duration;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final void setAlbum(String album) {
        this.album = album;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final void setArtist(String artist) {
        this.artist = artist;
    }

    public final long getDateAdd() {
        return this.dateAdd;
    }

    public final void setDateAdd(long dateAdd) {
        this.dateAdd = dateAdd;
    }

    public final long getDateModify() {
        return this.dateModify;
    }

    public final void setDateModify(long dateModify) {
        this.dateModify = dateModify;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final int getAlbumId() {
        return this.albumId;
    }

    public final void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public final String getAlbumPic() {
        return albumPic;
    }

    public final void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public final long getMediaId() {
        return mediaId;
    }

    public final void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order: id, size, duration, album, artist, path, dateAdd,
        // dateModify, title, the selection byte, then addPlaylistDate. mimeType, albumId, albumPic
        // and mediaId are not written, so a parceled copy has default values for them.
        dest.writeLong(this.id);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeString(this.album);
        dest.writeString(this.artist);
        dest.writeString(this.getPath());
        dest.writeLong(this.dateAdd);
        dest.writeLong(this.dateModify);
        dest.writeString(this.getTitle());
        // true is written as 1 and false as 0.
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
        dest.writeLong(this.addPlaylistDate);
    }

    public AudioInfo() {
    }

    public AudioInfo(Parcel in) {
        super();
        this.id = in.readLong();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.album = in.readString();
        this.artist = in.readString();
        // Path and title go through the superclass setters and are read at the same positions
        // writeToParcel used.
        this.setPath(in.readString());
        this.dateAdd = in.readLong();
        this.dateModify = in.readLong();
        this.setTitle(in.readString());
        boolean selectedFlag;
        // Any non-zero byte reads as selected, so a written 1 gives true and a 0 gives false.
        if (in.readByte() != (byte) 0) {
            selectedFlag = true;
        } else {
            selectedFlag = false;
        }

        boolean selected = selectedFlag;
        this.isSelected = selected;
        this.addPlaylistDate = in.readLong();
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
