package app.common.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Null-safe checks on media files.
 */
public class MediaScanUtil {

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    // size in bytes, 0 for a missing file
    public static long getLength(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        return file.length();
    }

    /**
     * Tells the media store that this file was added, changed or removed.
     */
    public static void scanFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Asks the media scanner to scan the given path.
     */
    public static void scanPath(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
