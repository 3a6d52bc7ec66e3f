package app.video.sdk.core.player.ui.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers for the links of online videos.
 */
public final class VideoURLUtils {
    private VideoURLUtils() {
    }

    /**
     * The host of a video link, for example "example.com" for "https://example.com/v/1.mp4"; an
     * empty string when the link is empty or has no host.
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host != null ? host : "";
    }
}
