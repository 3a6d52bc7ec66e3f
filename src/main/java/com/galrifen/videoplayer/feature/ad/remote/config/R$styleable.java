/*
 * MediaView holds the two attribute ids. The two index constants give each attribute's position
 * when reading the TypedArray.
 */
package com.galrifen.videoplayer.feature.ad.remote.config;

public final class R$styleable {
    public static final int[] MediaView = {2130968836, 2130969233};
    public static final int MediaView_cornerRadius = 0;
    public static final int MediaView_maxHeight = 1;
}
