package player.control.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Storage facts written with the audio detach records: free space of the internal storage and
 * the path of the external storage the app writes to.
 */
public final class FormatDetector {
    private FormatDetector() {
    }

    /** Free bytes of the data partition. */
    public static long getAvailableMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /** The app's external files folder, or "" when no external storage is mounted. */
    public static String getExtendMemoryPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir.getAbsolutePath() : "";
    }
}
