/*
 * A plain Room entity: each column is a public field with a getter and a setter. Room maps the
 * fields by the names given in ColumnInfo, so changing one of those names changes the table
 * schema, while renaming a Java field does not.
 */
package com.galrifen.player.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table of the videos the user collected (favourites). Type 0 is a local video keyed by its
 * database id, type 1 and type 2 are entries keyed by their link, which is kept in videoid.
 */
@Entity(tableName = "VideoCollectionInfo")
public class VideoCollectionInfo {

    /**
     * With autoGenerate, Room treats an id of 0 as unset on insert, so a new row receives the next
     * generated id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;
    /**
     * Stored as text for every type, so lookups by videoid compare strings, even for the local ids
     * of type 0.
     */
    @ColumnInfo(name = "videoid")
    public String videoId;
    @ColumnInfo(name = "type")
    public int type;
    @ColumnInfo(name = "duration_time")
    public long durationTime;
    @ColumnInfo(name = "path")
    public String path;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "collection_time")
    public long collectionTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }
}
