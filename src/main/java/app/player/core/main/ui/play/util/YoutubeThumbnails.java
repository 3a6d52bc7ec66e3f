package app.player.core.main.ui.play.util;

import kotlin.jvm.internal.Intrinsics;

public final class YoutubeThumbnails {
    /**
     * Builds the medium-quality thumbnail URL for a video id; the id is not encoded.
     */
    public static final String thumbnailUrl(String coverId) {
        Intrinsics.checkParameterIsNotNull(coverId, "coverId");
        return "http://i4.ytimg.com/vi/" + coverId + "/mqdefault.jpg";
    }

    /**
     * The watch page address the player opens for a YouTube video id.
     */
    public static final String buildSource(String videoId) {
        return "https://www.youtube.com/watch?v=" + videoId;
    }
}
