package com.media.player.feature.audio.playback.util;

import android.content.Context;
import android.graphics.Bitmap;

import app.common.request.transform.RadiusTransform;

import e.b.a.o.q.d.z;

import java.security.MessageDigest;

public class CornerTransform extends RadiusTransform {

    public CornerTransform(Context context) {
        super(context);
    }

    @Override
    public Bitmap a(e.b.a.o.o.z.e_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The first step crops to the requested size, and the second rounds the corners with a
        // fixed radius of 10 px.
        toTransform = z.a(pool, toTransform, outWidth, outHeight);
        return z.b(pool, toTransform, 10);
    }

    @Override
    public String a() {
        return super.a();
    }

    @Override
    public void a(MessageDigest digest) {
        super.a(digest);
    }
}
