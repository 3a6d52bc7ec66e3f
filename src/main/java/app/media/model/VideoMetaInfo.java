/*
 * Mutable Serializable record describing one media file: byte lengths of its regions, playback
 * properties such as size, duration and rotation, and app and encryption descriptors. The two data
 * sources read welvaLinLen, videoLen and audioLen from it to map a stream position onto a file
 * offset, and the other fields are carried for callers. Every field is public, and many also have
 * getters and setters, so both routes read and change the same value.
 */
package app.media.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 视频元信息
 */
public class VideoMetaInfo implements Serializable {

    /**
     * Declared explicitly so Java serialization keeps accepting saved instances as long as this
     * value stays the same, even if fields are added.
     */
    public static final long serialVersionUID = 5662608186579004630L;
    public String appName;
    public String appVersion;

    public int state;

    public String imgUrl;

    public String adPath;

    public String videoPath;

    public String audioPath;

    public String originalPath;

    public String videoSource;
    public String videoId;
    public String encryptTime;

    /**
     * Length of the leading stream region that the data sources fetch from file offset videoLen
     * onward and pass through XorCipher.xorCopy; stream bytes at or past this length are read from
     * the same offset in the file. Together with videoLen it also locates the audio region.
     */
    public int welvaLinLen;

    /**
     * Length of the video stream, which getLength returns when encrypted is false. Example: with
     * welvaLinLen 100 and videoLen 5000, a seek to 40 reads from file offset 5040 and leaves 4960
     * bytes.
     */
    public long videoLen;

    /**
     * Length of the audio region, which starts at welvaLinLen + videoLen; with welvaLinLen 100 and
     * videoLen 5000, a seek to 0 in encrypted mode lands on file offset 5100 and leaves audioLen
     * bytes.
     */
    public int audioLen;


    public int thumbnailLen;

    public int adLen;
    public int adAddLen;

    public int thumbnailAddLen;

    public int videoDuration;

    public int audioDuration;

    public int videoWidth;
    public int videoHeight;
    public int videoDegree;

    public String metaData;

    public int indexAddLen;

    public String videoMimeType;
    public String audioMimeType;

    // 加密版本号
    public int encryptVersion;

    public String appChannel;
    /**
     * The getter and setter pass this array reference through without copying, so a caller that
     * changes the returned array changes the stored key.
     */
    public byte[] encryptKey;

    /**
     * Both flags start as true and stay true unless their setters clear them; toString prints them
     * as isVerifySuccess and isDecryptVersionFit.
     */
    public boolean verifySuccess = true;
    public boolean decryptVersionFit = true;

    public void setVideoLen(long videoLen) {
        this.videoLen = videoLen;
    }

    public void setThumbnail(Bitmap thumbnail) {
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setEncryptVersion(int encryptVersion) {
        this.encryptVersion = encryptVersion;
    }

    public void setWelvaLinLen(int welvaLinLen) {
        this.welvaLinLen = welvaLinLen;
    }

    public void setThumbnailAddLen(int thumbnailAddLen) {
        this.thumbnailAddLen = thumbnailAddLen;
    }

    public void setVideoDegree(int videoDegree) {
        this.videoDegree = videoDegree;
    }

    public int getWelvaLinLen() {
        return welvaLinLen;
    }

    public int getThumbnailAddLen() {
        return thumbnailAddLen;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public byte[] getEncryptKey() {
        return encryptKey;
    }

    public int getVideoDegree() {
        return videoDegree;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVideoId() {
        return videoId;
    }

    public long getVideoLen() {
        return videoLen;
    }

    public String getVideoMimeType() {
        return videoMimeType;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public String toString() {
        // Builds one field per line in a fixed order; encryptKey is not printed, and
        // FileDataSource2 embeds this text in the message of the exception it rethrows from
        // readEncrypted.
        return "[" +
                "state=" + state +
                "\nimgUrl=" + imgUrl +
                "\nadPath=" + adPath +
                "\nvideoPath=" + videoPath +
                "\naudioPath=" + audioPath +
                "\noriginalPath=" + originalPath +
                "\nwelvaLinLen=" + welvaLinLen +
                "\nvideoLen=" + videoLen +
                "\naudioLen=" + audioLen +
                "\nthumbnailLen=" + thumbnailLen +
                "adLen=" + adLen +
                "\nadAddLen=" + adAddLen +
                "\nthumbnailAddLen=" + thumbnailAddLen +
                "\nvideoDuration=" + videoDuration +
                "\naudioDuration=" + audioDuration +
                "\nvideoWidth=" + videoWidth +
                "\nvideoHeight=" + videoHeight +
                "\nvideoDegree=" + videoDegree +
                "\nmetaData=" + metaData +
                "\nindexAddLen=" + indexAddLen +
                "\nvideoMimeType=" + videoMimeType +
                "\naudioMimeType=" + audioMimeType +
                "\nencryptVersion=" + encryptVersion +
                "\nappVersion=" + appVersion +
                "\nappChannel=" + appChannel +
                "\nappName=" + appName +
                "\nvideoSource=" + videoSource +
                "\nvideoId=" + videoId +
                "\nencryptTime=" + encryptTime +
                "\nisVerifySuccess=" + verifySuccess +
                "\nisDecryptVersionFit=" + decryptVersionFit +
                "\n]";
    }

    public boolean isDecryptVersionFit() {
        return decryptVersionFit;
    }

    public boolean isVerifySuccess() {
        return verifySuccess;
    }

    public void setAudioLen(int audioLen) {
        this.audioLen = audioLen;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAudioLen() {
        return audioLen;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public int getEncryptVersion() {
        return encryptVersion;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setEncryptKey(byte[] encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEncryptTime(String encryptTime) {
        this.encryptTime = encryptTime;
    }

    public String getEncryptTime() {
        return encryptTime;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoMimeType(String videoMimeType) {
        this.videoMimeType = videoMimeType;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setDecryptVersionFit(boolean decryptVersionFit) {
        this.decryptVersionFit = decryptVersionFit;
    }

    public void setVerifySuccess(boolean verifySuccess) {
        this.verifySuccess = verifySuccess;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }
}
