/*
 * Creates Bitmaps either through the native functions or through Bitmap.createBitmap. On the
 * native path, the integer that reflection reads from nativeConfigField on the given Bitmap.Config
 * is passed to the native call. The four-argument createBitmap picks the path, and it takes the
 * native one only when useNativeFactory is true and nativeConfigField is set.
 */
package com.ixnobex.library.player.danmaku.utils;

import android.graphics.Bitmap;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * 通过 native 方法按指定 Config 创建 Bitmap，不可用时使用 Bitmap.createBitmap
 */
public class NativeBitmapFactory {
    /**
     * Read by reflection on a Bitmap.Config to get the format integer; while null, getNativeConfig
     * returns 0 and the native path is skipped.
     */
    public static Field nativeConfigField;
    public static boolean useNativeFactory;

    public static native Bitmap createBitmap(int width, int height, int format, boolean hasAlpha);

    public static native Bitmap createBitmap19(int width, int height, int format, boolean hasAlpha);


    public static Bitmap createBitmapCompat(int width, int height, Bitmap.Config config, boolean hasAlpha) {
        Bitmap bitmap;
        int format = getNativeConfig(config);
        // API 19 has its own native entry point; every other version uses createBitmap.
        if (Build.VERSION.SDK_INT == 19) {
            bitmap = createBitmap19(width, height, format, hasAlpha);
        } else {
            bitmap = createBitmap(width, height, format, hasAlpha);
        }
        return bitmap;
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        boolean hasAlpha = false;
        // Only ARGB_8888 gets alpha, e.g. RGB_565 passes false; config must be non-null for equals
        // to be called.
        if (config.equals(Bitmap.Config.ARGB_8888))
            hasAlpha = true;
        return createBitmap(width, height, config, hasAlpha);
    }

    public static int getNativeConfig(Bitmap.Config config) {
        int format = 0;
        try {
            if (nativeConfigField == null)
                return 0;
            // A reflection error is printed and leaves format at 0.
            format = nativeConfigField.getInt(config);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return format;
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config, boolean hasAlpha) {
        Bitmap bitmap;
        if (useNativeFactory && nativeConfigField != null) {
            bitmap = createBitmapCompat(width, height, config, hasAlpha);
        } else {
            bitmap = Bitmap.createBitmap(width, height, config);
        }
        return bitmap;
    }
}
