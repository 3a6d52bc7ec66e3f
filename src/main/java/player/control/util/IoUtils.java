package player.control.util;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class IoUtils {

    /**
     * Closes the stream if there is one; a failure while closing is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
