/*
 * Room entity that maps one video and its metadata to the VideoInfo table, with one public field
 * per column and plain getters and setters over those fields. @ColumnInfo fixes the column names,
 * so Java fields can be renamed freely, but changing a column name changes the schema. It is
 * Serializable, so whole instances can be passed wherever Java serialization is used.
 */
package com.galrifen.player.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "VideoInfo")
public class VideoInfo implements Serializable {

    /**
     * Zero before insert; autoGenerate lets SQLite assign the id, so new rows should leave this
     * unset.
     */
    @ColumnInfo(name = "video_id")
    @PrimaryKey(autoGenerate = true)
    public long videoId;
    @ColumnInfo(name = "media_id")
    public long mediaId;
    @ColumnInfo(name = "title")
    public String title;
    @ColumnInfo(name = "path")
    public String path;
    @ColumnInfo(name = "size")
    public long size;
    @ColumnInfo(name = "duration_time")
    public long durationTime;
    @ColumnInfo(name = "last_time")
    public long lastTime;
    @ColumnInfo(name = "mime_type")
    public String mimeType;
    @ColumnInfo(name = "video_type")
    public String videoType;
    @ColumnInfo(name = "resolution")
    public String resolution;
    @ColumnInfo(name = "height")
    public int height;
    @ColumnInfo(name = "width")
    public int width;
    @ColumnInfo(name = "rotation_degrees")
    public int rotationDegrees = -1;
    /**
     * The field name and the column name differ, so SQL must use external_sdcard.
     */
    @ColumnInfo(name = "external_sdcard")
    public boolean isExternalSD;
    @ColumnInfo(name = "encode_type")
    public String encodeType;
    @ColumnInfo(name = "folder_name")
    public String videoFolderName;
    /**
     * Stored under add_time; SQL must use that name, while Java code uses creatFileTime and its
     * getter and setter.
     */
    @ColumnInfo(name = "add_time")
    public long creatFileTime;

    @ColumnInfo(name = "is_encrypted")
    public boolean isEncrypted;

    @ColumnInfo(name = "is_media_video")
    public boolean isMediaVideo;
    @ColumnInfo(name = "has_load")
    public boolean hasLoad;
    @ColumnInfo(name = "is_new")
    public boolean isNew;

    @ColumnInfo(name = "thumbnail_path")
    public String thumbnailPath;


    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The field and the getter share the name isEncrypted; Java keeps fields and methods in
     * separate namespaces, so both compile.
     */
    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public void setRotationDegrees(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }

    public boolean isExternalSD() {
        return isExternalSD;
    }

    public void setExternalSD(boolean externalSD) {
        isExternalSD = externalSD;
    }

    public String getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(String encodeType) {
        this.encodeType = encodeType;
    }

    public String getVideoFolderName() {
        return videoFolderName;
    }

    public void setVideoFolderName(String videoFolderName) {
        this.videoFolderName = videoFolderName;
    }

    /**
     * Named isHasLoad because the field is hasLoad; code that looks up bean-style accessor names
     * must use this form.
     */
    public boolean isHasLoad() {
        return hasLoad;
    }

    public void setHasLoad(boolean hasLoad) {
        this.hasLoad = hasLoad;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public long getCreatFileTime() {
        return creatFileTime;
    }

    public void setCreatFileTime(long creatFileTime) {
        this.creatFileTime = creatFileTime;
    }

    /**
     * Boolean accessors follow the is/set pattern, with the prefix dropped from the setter, as in
     * setMediaVideo and setNew.
     */
    public boolean isMediaVideo() {
        return isMediaVideo;
    }

    public void setMediaVideo(boolean mediaVideo) {
        isMediaVideo = mediaVideo;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * The parameter is aNew because new is a Java keyword.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

}
