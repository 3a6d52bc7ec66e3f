/*
 * Holds one media file's metadata as strings. Every field starts as an empty string, so a key the
 * retriever could not read stays empty rather than null. Width, height and rotation have setters
 * but no getters, so they are read through their public fields.
 */
package app.media.metadata;

public class MetadataInfo {
    public String mimeType = "";
    public String videoCodec = "";
    public String audioCodec = "";
    public String videoRotation = "";
    public String duration = "";
    public String fileSize = "";
    public String videoWidth = "";
    public String videoHeight = "";

    public String getAudioCodec() {
        return this.audioCodec;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getVideoCodec() {
        return this.videoCodec;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoRotation(String videoRotation) {
        this.videoRotation = videoRotation;
    }

    @Override
    public String toString() {
        // Joins all eight fields as name=value pairs separated by '-'. For example, a file with
        // only a mime type read gives mimeType=video/mp4-videoCodec=-audioCodec=… with the rest
        // left blank.
        return "mimeType=" + this.mimeType + "-videoCodec=" + this.videoCodec + "-audioCodec=" + this.audioCodec + "-videoRotation=" + this.videoRotation + "-duration=" + this.duration + "-fileSize=" + this.fileSize + "-videoWidth=" + this.videoWidth + "-videoHeight=" + this.videoHeight;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }
}
