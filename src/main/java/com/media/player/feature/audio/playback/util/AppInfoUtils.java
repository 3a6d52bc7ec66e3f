/*
 * Gives the app's display name, read from AppUtil's package entity, and its launcher icon as a
 * Bitmap. A BitmapDrawable icon hands over its own bitmap, and any other drawable is drawn onto a
 * new canvas.
 */
package com.media.player.feature.audio.playback.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.common.util.AppUtil;

/**
 * Name and launcher icon of this app, as shown in the audio notification header.
 */
public final class AppInfoUtils {

    public static String getAppName(Context context) {
        return AppUtil.getApkEntity(context).getAppName();
    }

    /**
     * Returns null when the icon cannot be read.
     */
    public static Bitmap getAppIcon(Context context) {
        try {
            Drawable drawable = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below
            // 1, so each side is clamped to at least 1; a 96x96 icon gives a 96x96 bitmap, and a
            // sizeless one gives 1x1.
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
