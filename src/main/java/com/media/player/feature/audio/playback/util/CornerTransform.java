/*
 * Glide bitmap transform that center-crops to the requested output size and then rounds the
 * corners.
 */
package com.media.player.feature.audio.playback.util;

import android.content.Context;
import android.graphics.Bitmap;

import app.common.request.transform.RadiusTransform;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CornerTransform extends RadiusTransform {

    public CornerTransform(Context context) {
        super(context);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        toTransform = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Cropping first puts the rounded corners on the final edges; the radius is a fixed 10
        // pixels, independent of screen density.
        return TransformationUtils.roundedCorners(pool, toTransform, 10);
    }

    @Override
    public String getId() {
        return super.getId();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        super.updateDiskCacheKey(digest);
    }
}
