/*
 * Attribute resource ids for cornerRadius and maxHeight, the same two values that
 * R$styleable.MediaView lists.
 */
package com.galrifen.videoplayer.feature.ad.mediator;

public final class R$attr {
    public static final int cornerRadius = 2130968836;
    public static final int maxHeight = 2130969233;
}
