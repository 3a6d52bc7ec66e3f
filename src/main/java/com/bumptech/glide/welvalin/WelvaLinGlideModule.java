package com.bumptech.glide.welvalin;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import app.welvalin.a;
import app.welvalin.c_2;
import app.welvalin.WelvaLinUri;

import java.nio.ByteBuffer;

/**
 * Registers two loaders that decode into ByteBuffer: one keyed by String models, one by WelvaLinUri
 * models, each given the application context.
 */
public final class WelvaLinGlideModule implements GlideModule {

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    // The application context is taken so the loaders do not hold on to an Activity.
    Context mContext = context.getApplicationContext();
    registry.prepend(String.class, ByteBuffer.class, new c_2.a(mContext));

    Context mContext2 = context.getApplicationContext();
    registry.prepend(WelvaLinUri.class, ByteBuffer.class, new a.b(mContext2));
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
  }
}
