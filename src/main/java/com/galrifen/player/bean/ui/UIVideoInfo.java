/*
 * Holds the metadata of one video, such as size, duration, dimensions, paths, dates, playback
 * position and several flags, as twenty-six nullable fields; UIDateVideo embeds one and UIFolder
 * keeps a list of them. Every value travels through one ordered sequence: the twenty-six-argument
 * constructor, writeToParcel and the Parcel constructor all use the same order, which differs from
 * the order the fields are declared. The type checks read the nullable type code without unboxing
 * a null. equals, hashCode and toString cover all twenty-six fields, so any change to any field
 * changes equality.
 */
package com.galrifen.player.bean.ui;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UIVideoInfo implements Parcelable {
    public static final VideoInfoCreator CREATOR = new VideoInfoCreator(null);
    /**
     * Declared first but passed as the twentieth constructor argument and parcelled as the
     * twentieth value; keep those two positions in step when adding fields.
     */
    public String videoId;
    public Long size;
    public Long duration;
    public String resolution;
    public String thumbnailPath;
    public String format;
    public Long dateAdd;
    public Long dateModify;
    public Integer width;
    public Integer height;
    public Long mediaId;
    /**
     * The flags are wrapper types, so each can be null as well as true or false; callers of the
     * is-getters must allow for null before unboxing.
     */
    public Boolean isMediaVideo;
    public Boolean isExternalSD;
    public String mimeType;
    public Long currentPosition;
    public String folder;
    /**
     * Read through isTypeZero, isTypeOne and isTypeTwo; a null type satisfies none of them.
     */
    public Integer type;
    public Boolean isCollection;
    public String path;
    public String title;
    public Integer rotationDegrees;
    public String folderIcon;
    public Long playTime;
    public Long collectionTime;
    public Boolean isEncrypted;
    /**
     * Part of equality and parcelling like every other field, so toggling it changes equals and
     * hashCode results.
     */
    public Boolean isLoaded;

    /**
     * Assigns every argument as given with no checks or defaults; the argument order is the order
     * writeToParcel writes and the Parcel constructor reads.
     */
    public UIVideoInfo(Long size, Long duration, String resolution, String thumbnailPath, String format, Long dateAdd, Long dateModify, Integer width, Integer height, Long mediaId, Boolean isMediaVideo, Boolean isExternalSD, String mimeType, Long currentPosition, String folder, Integer type, Boolean isCollection, String path, String title, String videoId, Integer rotationDegrees, String folderIcon, Long playTime, Long collectionTime, Boolean isEncrypted, Boolean isLoaded) {
        this.size = size;
        this.duration = duration;
        this.resolution = resolution;
        this.thumbnailPath = thumbnailPath;
        this.format = format;
        this.dateAdd = dateAdd;
        this.dateModify = dateModify;
        this.width = width;
        this.height = height;
        this.mediaId = mediaId;
        this.isMediaVideo = isMediaVideo;
        this.isExternalSD = isExternalSD;
        this.mimeType = mimeType;
        this.currentPosition = currentPosition;
        this.folder = folder;
        this.type = type;
        this.isCollection = isCollection;
        this.path = path;
        this.title = title;
        this.videoId = videoId;
        this.rotationDegrees = rotationDegrees;
        this.folderIcon = folderIcon;
        this.playTime = playTime;
        this.collectionTime = collectionTime;
        this.isEncrypted = isEncrypted;
        this.isLoaded = isLoaded;
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public final Integer getWidth() {
        return this.width;
    }

    /**
     * Returns the wrapper itself, which may be null; using the result directly as a condition
     * would throw for null.
     */
    public final Boolean isCollection() {
        return this.isCollection;
    }

    public final Boolean isEncrypted() {
        return this.isEncrypted;
    }

    public final Boolean isExternalSD() {
        return this.isExternalSD;
    }

    public final Boolean isMediaVideo() {
        return this.isMediaVideo;
    }

    /**
     * Checks null before comparing, so a missing type yields false rather than an exception.
     * Example: type 0 gives true, type null or 2 gives false.
     */
    public final boolean isTypeZero() {
        Integer type = this.type;
        return type != null && type.intValue() == 0;
    }

    /**
     * Example: type 2 gives true; null, 0 or 1 give false.
     */
    public final boolean isTypeTwo() {
        Integer type = this.type;
        return type != null && 2 == type.intValue();
    }

    /**
     * Example: type 1 gives true; null gives false.
     */
    public final boolean isTypeOne() {
        Integer type = this.type;
        return type != null && 1 == type.intValue();
    }

    /**
     * Only height changes; the resolution string is a separate field and is not recomputed.
     */
    public final void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * currentPosition is among the compared fields, so after this call the object no longer equals
     * a copy taken before it, and its hash changes.
     */
    public final void setCurrentPosition(Long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public final void setFormat(String format) {
        this.format = format;
    }

    public final void setDateModify(Long dateModify) {
        this.dateModify = dateModify;
    }

    public final void setDuration(Long duration) {
        this.duration = duration;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public final void setMediaId(Long mediaId) {
        this.mediaId = mediaId;
    }

    public final void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public final Long getCurrentPosition() {
        return this.currentPosition;
    }

    public final void setFolder(String folder) {
        this.folder = folder;
    }

    public final Long getDateAdd() {
        return this.dateAdd;
    }

    public final Long getDateModify() {
        return this.dateModify;
    }

    public final Long getDuration() {
        return this.duration;
    }

    public final String getFolder() {
        return this.folder;
    }

    public final String getFolderIcon() {
        return this.folderIcon;
    }

    public final String getFormat() {
        return this.format;
    }

    public final Boolean isLoaded() {
        return this.isLoaded;
    }

    public final Integer getHeight() {
        return this.height;
    }

    public final Long getMediaId() {
        return this.mediaId;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final String getPath() {
        return this.path;
    }

    public final Long getPlayTime() {
        return this.playTime;
    }

    public final String getResolution() {
        return this.resolution;
    }

    public final Integer getRotationDegrees() {
        return this.rotationDegrees;
    }

    public final Long getSize() {
        return this.size;
    }

    public final String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getType() {
        return this.type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Wrapper values go through writeValue, which records a type tag and so keeps null
        // distinct from zero or false; strings go through writeString. Reordering, adding or
        // removing a line here needs the same change in the Parcel constructor, or every later
        // value is read into the wrong field.
        parcel.writeValue(this.size);
        parcel.writeValue(this.duration);
        parcel.writeString(this.resolution);
        parcel.writeString(this.thumbnailPath);
        parcel.writeString(this.format);
        parcel.writeValue(this.dateAdd);
        parcel.writeValue(this.dateModify);
        parcel.writeValue(this.width);
        parcel.writeValue(this.height);
        parcel.writeValue(this.mediaId);
        parcel.writeValue(this.isMediaVideo);
        parcel.writeValue(this.isExternalSD);
        parcel.writeString(this.mimeType);
        parcel.writeValue(this.currentPosition);
        parcel.writeString(this.folder);
        parcel.writeValue(this.type);
        parcel.writeValue(this.isCollection);
        parcel.writeString(this.path);
        parcel.writeString(this.title);
        parcel.writeString(this.videoId);
        parcel.writeValue(this.rotationDegrees);
        parcel.writeString(this.folderIcon);
        parcel.writeValue(this.playTime);
        parcel.writeValue(this.collectionTime);
        parcel.writeValue(this.isEncrypted);
        parcel.writeValue(this.isLoaded);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcel code finds this creator through the static CREATOR field; UIDateVideo reads
     * its nested info with readParcelable, which goes through it.
     */
    public static final class VideoInfoCreator implements Parcelable.Creator<UIVideoInfo> {
        public VideoInfoCreator() {
        }

        /**
         * Ignores the marker and does the same as the no-argument form.
         */
        public VideoInfoCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public UIVideoInfo createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, which must read exactly the values
            // writeToParcel wrote.
            return new UIVideoInfo(parcel);
        }

        @Override
        public UIVideoInfo[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new UIVideoInfo[size];
        }
    }

    public UIVideoInfo(Parcel parcel) {
        // Java evaluates arguments left to right, so each read takes the next value in the order
        // writeToParcel wrote it: two Longs, three Strings, two Longs, two Integers, a Long, two
        // Booleans, a String, a Long, a String, an Integer, a Boolean, three Strings, an Integer,
        // a String, two Longs and two Booleans. castOrNull turns a null or mistyped value into
        // null, so a missing number stays null rather than becoming zero.
        this(castOrNull(parcel.readValue(Long.TYPE.getClassLoader()), Long.class), castOrNull(parcel.readValue(Long.TYPE.getClassLoader()), Long.class), parcel.readString(), parcel.readString(), parcel.readString(), castOrNull(parcel.readValue(Long.TYPE.getClassLoader()), Long.class), castOrNull(parcel.readValue(Long.TYPE.getClassLoader()), Long.class), castOrNull(parcel.readValue(Integer.TYPE.getClassLoader()), Integer.class), castOrNull(parcel.readValue(Integer.TYPE.getClassLoader()), Integer.class), castOrNull(parcel.readValue(Long.TYPE.getClassLoader()), Long.class), castOrNull(parcel.readValue(Boolean.TYPE.getClassLoader()), Boolean.class), castOrNull(parcel.readValue(Boolean.TYPE.getClassLoader()), Boolean.class), parcel.readString(), castOrNull(parcel.readValue(Long.TYPE.getClassLoader()), Long.class), parcel.readString(), castOrNull(parcel.readValue(Integer.TYPE.getClassLoader()), Integer.class), castOrNull(parcel.readValue(Boolean.TYPE.getClassLoader()), Boolean.class), parcel.readString(), parcel.readString(), parcel.readString(), castOrNull(parcel.readValue(Integer.TYPE.getClassLoader()), Integer.class), parcel.readString(), castOrNull(parcel.readValue(Long.TYPE.getClassLoader()), Long.class), castOrNull(parcel.readValue(Long.TYPE.getClassLoader()), Long.class), castOrNull(parcel.readValue(Boolean.TYPE.getClassLoader()), Boolean.class), castOrNull(parcel.readValue(Boolean.TYPE.getClassLoader()), Boolean.class));
    }

    // Returns the value when it has the given type, null otherwise
    private static <T> T castOrNull(Object value, Class<T> type) {
        // Example: a Long 1200 with type Long returns 1200, while null or an Integer returns null,
        // so the type passed for each read must match the wrapper type that was written for it.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public final void setFolderIcon(String folderIcon) {
        this.folderIcon = folderIcon;
    }

    public final void setType(Integer type) {
        // Changes which of isTypeZero, isTypeOne and isTypeTwo holds; null makes all three false.
        this.type = type;
    }

    public final void setRotationDegrees(Integer rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }

    public final void setDateAdd(Long dateAdd) {
        this.dateAdd = dateAdd;
    }

    public final void setEncrypted(Boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public final void setPlayTime(Long playTime) {
        this.playTime = playTime;
    }

    public final void setCollection(Boolean isCollection) {
        this.isCollection = isCollection;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final void setExternalSD(Boolean isExternalSD) {
        // Stores the wrapper as given, so null is allowed and isExternalSD() then returns null.
        this.isExternalSD = isExternalSD;
    }

    public final void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public final void setLoaded(Boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public final void setSize(Long size) {
        this.size = size;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setMediaVideo(Boolean isMediaVideo) {
        this.isMediaVideo = isMediaVideo;
    }

    public final Long getCollectionTime() {
        return this.collectionTime;
    }

    public final void setCollectionTime(Long collectionTime) {
        this.collectionTime = collectionTime;
    }

    @Override
    public boolean equals(Object other) {
        // Compares all twenty-six fields with null-aware equality, where two nulls count as equal,
        // so two objects for the same video differ if, for example, only currentPosition or
        // isLoaded changed.
        if (this != other) {
            if (other instanceof UIVideoInfo) {
                UIVideoInfo info = (UIVideoInfo) other;
                if (Intrinsics.areEqual(this.size, info.size) && Intrinsics.areEqual(this.duration, info.duration) && Intrinsics.areEqual(this.resolution, info.resolution)
                        && Intrinsics.areEqual(this.thumbnailPath, info.thumbnailPath) && Intrinsics.areEqual(this.format, info.format)
                        && Intrinsics.areEqual(this.dateAdd, info.dateAdd) && Intrinsics.areEqual(this.dateModify, info.dateModify)
                        && Intrinsics.areEqual(this.width, info.width) && Intrinsics.areEqual(this.height, info.height)
                        && Intrinsics.areEqual(this.mediaId, info.mediaId) && Intrinsics.areEqual(this.isMediaVideo, info.isMediaVideo)
                        && Intrinsics.areEqual(this.isExternalSD, info.isExternalSD) && Intrinsics.areEqual(this.mimeType, info.mimeType)
                        && Intrinsics.areEqual(this.currentPosition, info.currentPosition) && Intrinsics.areEqual(this.folder, info.folder)
                        && Intrinsics.areEqual(this.type, info.type) && Intrinsics.areEqual(this.isCollection, info.isCollection)
                        && Intrinsics.areEqual(this.path, info.path) && Intrinsics.areEqual(this.title, info.title)
                        && Intrinsics.areEqual(this.videoId, info.videoId) && Intrinsics.areEqual(this.rotationDegrees, info.rotationDegrees)
                        && Intrinsics.areEqual(this.folderIcon, info.folderIcon) && Intrinsics.areEqual(this.playTime, info.playTime)
                        && Intrinsics.areEqual(this.collectionTime, info.collectionTime) && Intrinsics.areEqual(this.isEncrypted, info.isEncrypted)
                        && Intrinsics.areEqual(this.isLoaded, info.isLoaded)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same twenty-six fields equals uses, in constructor order, each null counting
        // as 0 and each step multiplying by 31 with int overflow wrapping. Example: size 10 and
        // duration 2 give 10, then 10*31+2 = 312, and that result is multiplied by 31 once for
        // each of the remaining twenty-four fields.
        int result = this.size != null ? this.size.hashCode() : 0;
        result = result * 31 + (this.duration != null ? this.duration.hashCode() : 0);
        result = result * 31 + (this.resolution != null ? this.resolution.hashCode() : 0);
        result = result * 31 + (this.thumbnailPath != null ? this.thumbnailPath.hashCode() : 0);
        result = result * 31 + (this.format != null ? this.format.hashCode() : 0);
        result = result * 31 + (this.dateAdd != null ? this.dateAdd.hashCode() : 0);
        result = result * 31 + (this.dateModify != null ? this.dateModify.hashCode() : 0);
        result = result * 31 + (this.width != null ? this.width.hashCode() : 0);
        result = result * 31 + (this.height != null ? this.height.hashCode() : 0);
        result = result * 31 + (this.mediaId != null ? this.mediaId.hashCode() : 0);
        result = result * 31 + (this.isMediaVideo != null ? this.isMediaVideo.hashCode() : 0);
        result = result * 31 + (this.isExternalSD != null ? this.isExternalSD.hashCode() : 0);
        result = result * 31 + (this.mimeType != null ? this.mimeType.hashCode() : 0);
        result = result * 31 + (this.currentPosition != null ? this.currentPosition.hashCode() : 0);
        result = result * 31 + (this.folder != null ? this.folder.hashCode() : 0);
        result = result * 31 + (this.type != null ? this.type.hashCode() : 0);
        result = result * 31 + (this.isCollection != null ? this.isCollection.hashCode() : 0);
        result = result * 31 + (this.path != null ? this.path.hashCode() : 0);
        result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
        result = result * 31 + (this.videoId != null ? this.videoId.hashCode() : 0);
        result = result * 31 + (this.rotationDegrees != null ? this.rotationDegrees.hashCode() : 0);
        result = result * 31 + (this.folderIcon != null ? this.folderIcon.hashCode() : 0);
        result = result * 31 + (this.playTime != null ? this.playTime.hashCode() : 0);
        result = result * 31 + (this.collectionTime != null ? this.collectionTime.hashCode() : 0);
        result = result * 31 + (this.isEncrypted != null ? this.isEncrypted.hashCode() : 0);
        result = result * 31 + (this.isLoaded != null ? this.isLoaded.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints mimeType under the label mimTeype and isLoaded under hasLoad, so log searches
        // must use the printed labels.
        return "UIVideoInfo(size=" + this.size + ", duration=" + this.duration + ", resolution=" + this.resolution
                + ", thumbnailPath=" + this.thumbnailPath + ", format=" + this.format + ", dateAdd=" + this.dateAdd
                + ", dateModify=" + this.dateModify + ", width=" + this.width + ", height=" + this.height
                + ", mediaId=" + this.mediaId + ", isMediaVideo=" + this.isMediaVideo + ", isExternalSD=" + this.isExternalSD
                + ", mimTeype=" + this.mimeType + ", currentPosition=" + this.currentPosition + ", folder=" + this.folder
                + ", type=" + this.type + ", isCollection=" + this.isCollection + ", path=" + this.path
                + ", title=" + this.title + ", videoId=" + this.videoId + ", rotationDegrees=" + this.rotationDegrees
                + ", folderIcon=" + this.folderIcon + ", playTime=" + this.playTime + ", collectionTime=" + this.collectionTime
                + ", isEncrypted=" + this.isEncrypted + ", hasLoad=" + this.isLoaded + ")";
    }
}
