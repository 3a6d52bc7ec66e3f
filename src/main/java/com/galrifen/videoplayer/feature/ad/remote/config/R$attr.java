/*
 * Attribute resource ids for cornerRadius and maxHeight, matching the values in this package's
 * R$styleable.MediaView array.
 */
package com.galrifen.videoplayer.feature.ad.remote.config;

public final class R$attr {
    public static final int cornerRadius = 2130968836;
    public static final int maxHeight = 2130969233;
}
