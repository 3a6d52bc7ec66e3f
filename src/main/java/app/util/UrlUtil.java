package app.util;

import android.net.Uri;

import com.media.player.feature.audio.playback.util.UrlChecker;

/**
 * URL checks for links the user shares or copies.
 */
public class UrlUtil {

    public static boolean isUrl(String str) {
        return UrlChecker.isUrl(str);
    }

    /**
     * Value of the named query parameter, or null when the URL has none.
     */
    public static String getQueryParameter(String url, String name) {
        return Uri.parse(url).getQueryParameter(name);
    }
}
