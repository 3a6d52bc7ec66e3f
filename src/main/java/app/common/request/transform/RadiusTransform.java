/*
 * Glide bitmap transformation carrying a corner radius, whose id string drives both the disk cache
 * key and the hash code.
 */
package app.common.request.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RadiusTransform extends BitmapTransformation {
    public float radius;

    public RadiusTransform(Context context) {
        this(context, 0);
    }

    public RadiusTransform(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Returns the input bitmap as it is, without using the pool or the requested size.
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((this.getId()).getBytes(CHARSET));
    }

    /**
     * Class name plus the radius rounded to a whole number, e.g. radius 8 gives
     * "app.common.request.transform.RadiusTransform8", and radii 7.6 and 8.4 give that same id.
     */
    public String getId() {
        return getClass().getName() + Math.round(radius);
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
