/*
 * Room entity for the PlayerVideoInfo table that is also passed around as a Serializable playback
 * item. Only the @ColumnInfo fields are stored: id, video id, title, type, decoder type, position,
 * duration, play time and the four subtitle settings. Fields marked @Ignore live only in memory
 * and come back with their defaults when a row is read. Equality depends on uniqueKey alone, not
 * on the database id.
 */
package app.player.control2;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "PlayerVideoInfo")
public class VideoInfo2 implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Not stored, and no setter is declared, so callers assign the field directly.
     */
    @Ignore
    public String localPath;
    /**
     * Room generates a new id on insert when this field is 0.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "videoid")
    public String videoId;
    @Ignore
    public String displayName;
    /**
     * Not stored. equals compares items by this key, and VideoInfoLoader uses it as the metadata
     * key, the file path and the Uri to read.
     */
    @Ignore
    public String uniqueKey;
    /**
     * VideoInfoLoader fills the width and height from metadata. Neither is stored, so both reset
     * to 0 on a row read from the table.
     */
    @Ignore
    public int videoWidth;
    @Ignore
    public int videoHeight;
    @Ignore
    public long startTime;
    @Ignore
    public String thumbnailUrl;
    @Ignore
    public boolean downloaded;
    @Ignore
    public boolean encrypted;
    @Ignore
    public boolean hdr;
    @ColumnInfo(name = "title")
    public String title;
    /**
     * Only 0, 1 and 2 have checks below: 0 is local, 1 is stream and 2 is network. Any other value
     * makes all three checks false.
     */
    @ColumnInfo(name = "type")
    public int videoType;
    @ColumnInfo(name = "decoder_type")
    public int decoderType;
    /**
     * Stored position and duration. VideoInfoLoader.retrieveMetadata replaces duration only when
     * it is 0 or less.
     */
    @ColumnInfo(name = "current_pos")
    public long currentPosition;
    @ColumnInfo(name = "duration_time")
    public long duration;
    @ColumnInfo(name = "play_time")
    public long playTime;

    public boolean isLocalType() {
        return videoType == 0;
    }

    public boolean isNetworkType() {
        return videoType == 2;
    }

    public boolean isStreamType() {
        return videoType == 1;
    }

    public int getVideoType() {
        return videoType;
    }

    public int getDecoderType() {
        return decoderType;
    }

    public String getSubtitlePath() {
        return subtitlePath;
    }

    public int getSubtitleTextSize() {
        return subtitleTextSize;
    }

    /**
     * These column names are used exactly as spelled. Renaming them changes the table columns Room
     * maps to.
     */
    @ColumnInfo(name = "subbtitle_path")
    public String subtitlePath;

    @ColumnInfo(name = "subbtitle_text_size")
    public int subtitleTextSize;

    public int getSubtitleColor() {
        return subtitleColor;
    }

    @ColumnInfo(name = "subbtitle_color")
    public int subtitleColor;

    @ColumnInfo(name = "subbtitle_offset")
    public long subtitleOffset;

    // Intentionally does nothing.
    public void setPlaceholder(String ph) {
    }

    // Intentionally does nothing.
    public void setPlaceholderFlag(boolean flag) {
    }

    /**
     * Defaults to -1 on each new instance. VideoInfoLoader writes the metadata degree or rotation
     * value here, and setPlaybackIndex accepts any int without checking.
     */
    @Ignore
    public int playbackIndex = -1;

    public void setPlaybackIndex(int position) {
        playbackIndex = position;
    }

    public int getPlaybackIndex() {
        return playbackIndex;
    }

    public boolean isHdr() {
        return hdr;
    }

    public void setHdr(boolean hdr) {
        this.hdr = hdr;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String key) {
        uniqueKey = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }
    public long getPlayTime() {
        return playTime;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSubtitlePath(String subtitle) {
        subtitlePath = subtitle;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSubtitleColor(int subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    public void setSubtitleTextSize(int subtitleSize) {
        subtitleTextSize = subtitleSize;
    }

    public void setSubtitleOffset(long subtitleOffset) {
        this.subtitleOffset = subtitleOffset;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        return duration;
    }

    public long getSubtitleOffset() {
        return subtitleOffset;
    }

    /**
     * Where the item comes from; "youtube" marks online YouTube items.
     */
    @Ignore
    public String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Not stored, so this is false on any item read back from the table.
     */
    @Ignore
    public boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * The address the player opens; YouTube items play from their video id.
     */
    @Ignore
    public String playUrl;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Both keys must be non-null and equal. For example, two items with key "/a.mp4" and different
     * ids are equal, while an item whose key is null equals no item. Because the test uses
     * instanceof, subclass instances can compare equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof VideoInfo2) {
            VideoInfo2 videoInfo = (VideoInfo2) obj;
            if (videoInfo.getUniqueKey() == null) {
                return false;
            }
            if (uniqueKey == null) {
                return false;

            }

            return videoInfo.getUniqueKey().equals(uniqueKey);

        }
        return false;
    }

}
