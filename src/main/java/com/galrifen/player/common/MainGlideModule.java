/*
 * Empty AppGlideModule subclass that lets Glide's annotation processor generate the app-level API.
 */
package com.galrifen.player.common;

import com.bumptech.glide.module.AppGlideModule;

public final class MainGlideModule extends AppGlideModule {
}
