package app.player.base.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * MIME type of a file, looked up from its extension.
 */
public final class ProxyUtils {

    private ProxyUtils() {
    }

    /**
     * The type the platform knows for the file's extension, such as "video/mp4" for "a/b.mp4";
     * a path without a known extension gives the generic type that matches any file.
     */
    public static String getMimeType(String filePath) {
        String mimeType = null;
        int dot = filePath.lastIndexOf('.');
        if (dot >= 0 && dot < filePath.length() - 1) {
            String extension = filePath.substring(dot + 1).toLowerCase(Locale.ROOT);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType != null ? mimeType : "*/*";
    }
}
