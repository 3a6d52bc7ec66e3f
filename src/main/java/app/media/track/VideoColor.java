/*
 * Immutable copy of the colour space, range and transfer ints from an ExoPlayer ColorInfo;
 * fromColorInfo returns null for a null input, so a TrackInfo built from a Format without colour
 * data carries no VideoColor.
 */
package app.media.track;

import com.google.android.exoplayer2.video.ColorInfo;

//视频颜色
public class VideoColor {

    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;

    public VideoColor(int colorSpace, int colorRange, int colorTransfer, byte[] hdrStaticInfo) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
    }

    public static VideoColor fromColorInfo(ColorInfo colorInfo) {
        if (colorInfo == null) {
            return null;
        }

        return new VideoColor(colorInfo.colorSpace, colorInfo.colorRange, colorInfo.colorTransfer, colorInfo.hdrStaticInfo);
    }
}
