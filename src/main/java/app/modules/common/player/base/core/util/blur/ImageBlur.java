/*
 * Scales the source down by SAMPLING in each direction and copies it to a mutable ARGB_8888
 * bitmap. It then blurs that copy with two box passes, rows first and then columns, and sets the
 * result on the view. Composer only gathers the radius and the source. The work runs synchronously
 * inside into(), on the calling thread.
 */
package app.modules.common.player.base.core.util.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Blurs a bitmap into an image view: ImageBlur.with(context).radius(r).from(bitmap).into(view).
 * The bitmap is scaled down first and then box-blurred, so a large radius stays cheap.
 */
public final class ImageBlur {
    /**
     * Both the size and the radius are divided by this. An 800x600 source is blurred at 100x75,
     * and radius 25 becomes r = 3, a window of 7 pixels.
     */
    private static final int SAMPLING = 8;

    private ImageBlur() {
    }

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static final class Composer {
        private int radius = 25;
        private Bitmap source;

        /**
         * The context is neither kept nor used.
         */
        Composer(Context context) {
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer from(Bitmap bitmap) {
            this.source = bitmap;
            return this;
        }

        public void into(ImageView target) {
            // A missing view, a missing bitmap or a recycled bitmap leaves the view as it was.
            if (target == null || source == null || source.isRecycled()) {
                return;
            }
            target.setImageBitmap(blur(source, radius));
        }
    }

    static Bitmap blur(Bitmap source, int radius) {
        // At least 1, so a source under 8 pixels wide or high still scales.
        int width = Math.max(1, source.getWidth() / SAMPLING);
        int height = Math.max(1, source.getHeight() / SAMPLING);
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // setPixels needs a mutable bitmap, and the copy also leaves the source untouched.
        Bitmap bitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
        // Every radius under 16 gives r = 1, a three-pixel window.
        int r = Math.max(1, radius / SAMPLING);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // The row pass writes into buffer, and the column pass writes back into pixels, which then
        // holds the result.
        boxBlur(pixels, buffer, width, height, r, true);
        boxBlur(buffer, pixels, width, height, r, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One pass of a box blur along rows (horizontal) or columns, averaging each channel over the
     * 2 * r + 1 pixels around each pixel, clamped at the edges.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                // Near an edge the window is cut short: with r = 3, pixel 0 averages 4 pixels, not
                // 7, because count tracks the real number.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int color = in[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0..255 even when the sign bit of the color
                    // is set.
                    a += color >>> 24;
                    red += (color >> 16) & 0xff;
                    green += (color >> 8) & 0xff;
                    blue += color & 0xff;
                    count++;
                }
                out[horizontal ? line * width + i : i * width + line] =
                        ((a / count) << 24) | ((red / count) << 16) | ((green / count) << 8) | (blue / count);
            }
        }
    }
}
