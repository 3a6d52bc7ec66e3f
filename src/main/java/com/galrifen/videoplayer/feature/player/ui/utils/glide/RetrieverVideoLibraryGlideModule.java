/*
 * Empty library module; it registers no components and changes no options.
 */
package com.galrifen.videoplayer.feature.player.ui.utils.glide;

import com.bumptech.glide.module.LibraryGlideModule;

public class RetrieverVideoLibraryGlideModule extends LibraryGlideModule {
}
