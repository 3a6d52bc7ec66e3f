/*
 * Glide module that leaves every builder option at its default. In registerComponents it passes
 * the registry the VideoFrameModel class, the ByteBuffer class and a new VideoFrameLoader.Factory.
 */
package com.ixnobex.feature.player.ui.utils.glide;

import android.content.Context;

import app.media.player.core.ui.util.thumbnail.VideoFrameLoader;
import app.media.player.core.ui.util.thumbnail.VideoFrameModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import java.nio.ByteBuffer;

public final class RetrieverVideoGlideModule
  implements GlideModule
{
  @Override
  public void applyOptions(Context context, GlideBuilder builder) {}
  
  @Override
  public void registerComponents(Context context, Glide glide, Registry registry)
  {
    registry.a(VideoFrameModel.class, ByteBuffer.class, new VideoFrameLoader.Factory());
  }
}
