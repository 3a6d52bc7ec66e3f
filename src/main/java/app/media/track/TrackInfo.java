/*
 * Immutable description of one audio or video stream: every field is final and assigned once in
 * the constructor. fromFormat builds one from an ExoPlayer Format, taking labels from an optional
 * TrackDescriptor, and returns null rather than throwing when no Format is given.
 */
package app.media.track;

import com.google.android.exoplayer2.Format;

import media.core.TrackDescriptor;

//媒体流信息，支持音轨和视轨
public class TrackInfo {

    public final String trackId;
    public final long bitrate;
    public final long startTime;
    public final long endTime;
    public final String codec;

    //video
    public final int width;
    public final int height;
    public final float frameRate;
    public final int rotation;
    public final VideoColor colorInfo;
    //audio
    public final int sampleRate;
    public final int channelCount;

    public final int maxInputSize;
    public final int bufferSize;
    public final String language;

    //描述字符串
    public final String label;
    public final String mimeType;

    /**
     * Arguments are positional and many share a type, so a call must follow this exact order;
     * swapping neighbouring int or String parameters still compiles.
     */
    public TrackInfo(
            String id, String label, String trackId, long bitrate,
            long startTime, long endTime, String codec, String description,

            int width, int depth, int height, int sampleRate, float frameRate,
            int rotation, float pixelWidth, VideoColor colorInfo,

            int maxInputSize, int channelCount, int bufferSize, String language,
            long frameCount, String labelValue, String mimeTypeValue
    ) {
        this.trackId = trackId;
        this.bitrate = bitrate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.codec = codec;
        //视频
        this.width = width;
        this.height = height;
        this.sampleRate = sampleRate;
        this.frameRate = frameRate;
        this.rotation = rotation;

        this.colorInfo = colorInfo;
        this.maxInputSize = maxInputSize;
        this.channelCount = channelCount;
        this.bufferSize = bufferSize;
        this.language = language;
        //描述
        this.label = labelValue;
        this.mimeType = mimeTypeValue;
    }

    /**
     * 通过Format对象查找trackInfo信息
     */
    public static TrackInfo fromFormat(Format format, TrackDescriptor descriptor) {
        // A null Format yields null, so callers must check the result before reading fields.
        if (format == null) {
            return null;
        }

        // Empty strings, not null, are the fallback when the descriptor or either getter gives
        // null; a descriptor with a label but no description gives that label and "", which land
        // in the label and mimeType fields.
        String label = "";
        String description = "";
        if (descriptor != null) {
            if (descriptor.getLabel() != null) {
                label = descriptor.getLabel();
            }

            if (descriptor.getDescription() != null) {
                description = descriptor.getDescription();
            }
        }

        // Numeric values that Format leaves unset arrive as Format.NO_VALUE, which is -1, so
        // readers should treat -1 as unknown.
        return new TrackInfo(
                format.id,
                format.label,
                format.containerMimeType,
                // Format carries no moov end position or first/last sample offsets: unknown.
                Format.NO_VALUE,
                Format.NO_VALUE,
                Format.NO_VALUE,
                format.sampleMimeType,
                format.codecs,

                format.bitrate,
                format.maxInputSize,
                format.width,
                format.height,
                format.frameRate,
                format.rotationDegrees,
                format.pixelWidthHeightRatio,
                VideoColor.fromColorInfo(format.colorInfo),

                format.channelCount,
                format.sampleRate,
                format.pcmEncoding,
                format.language,
                format.subsampleOffsetUs,
                label,
                description);
    }

}
