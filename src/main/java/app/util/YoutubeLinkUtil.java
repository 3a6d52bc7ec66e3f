/*
 * Recognizes YouTube links by fixed prefixes, after UrlUtil's general URL check, and extracts the
 * video id. Watch links give the v query parameter; youtu.be links give everything after the
 * prefix.
 */
package app.util;

import android.text.TextUtils;

import player.control.util.Logger;
public class YoutubeLinkUtil {

    public static boolean isShortUrl(String clipboardString) {
        return !TextUtils.isEmpty(clipboardString)
                && UrlUtil.isUrl(clipboardString)
                && clipboardString.startsWith("https://youtu.be/");
    }

    public static boolean isWatchUrl(String clipboardString) {
        return !TextUtils.isEmpty(clipboardString)
                && UrlUtil.isUrl(clipboardString)
                && (clipboardString.startsWith("https://m.youtube.com/watch?v=")
                || clipboardString.startsWith("http://m.youtube.com/watch?v=")
                || clipboardString.startsWith("https://www.youtube.com/watch?v="));
    }

    public static String extractShortId(String url) {
        boolean isShort = isShortUrl(url);
        if (!isShort) {
            return null;
        }
        String prefix = "https://youtu.be/";
        String ytbId = null;
        int ytbIdStart = url.indexOf(prefix) + prefix.length();
        int ytbIdEnd = url.length();
        if (ytbIdStart > 0 && ytbIdStart < ytbIdEnd) {
            ytbId = url.substring(ytbIdStart, ytbIdEnd);
        }
        Logger.log("InterceptYtbUtil", "ytbIdStart:" + ytbIdStart + ";ytbIdEnd:" + ytbIdEnd + ";ytbId:" + ytbId);
        return ytbId;
    }

    public static String extractVideoId(String url) {
        // Watch links are checked first, and only the three listed scheme and host prefixes match.
        if (isWatchUrl(url)) {
            return UrlUtil.getQueryParameter(url, "v");
        } else if (isShortUrl(url)) {
            return extractShortId(url);
        }
        return null;
    }


}
