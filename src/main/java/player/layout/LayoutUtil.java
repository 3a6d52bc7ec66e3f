/*
 * Static helper class whose applyLayout takes a surface, the video size and a layout version.
 */
package player.layout;

public final class LayoutUtil {

    public static void applyLayout(VideoSurface s, int videoWidth, int videoHeight,
            int layoutVersion) {

    }
}
