/*
 * Glide module that appends a loader factory so a RetrieverVideoModel can be loaded as a
 * ByteBuffer; applyOptions is empty, so Glide keeps its defaults.
 */
package com.galrifen.videoplayer.feature.player.ui.utils.glide;

import android.content.Context;

import app.media.bytebuffer.ByteBufferModelLoader;
import app.media.bytebuffer.RetrieverVideoModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import java.nio.ByteBuffer;

public final class RetrieverVideoGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append places this loader after any already registered for the same model and data
        // types.
        registry.append(RetrieverVideoModel.class, ByteBuffer.class, new ByteBufferModelLoader.Factory());
    }
}
