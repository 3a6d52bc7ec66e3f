/*
 * Empty Glide library module subclass that overrides nothing and registers no components itself.
 */
package com.bumptech.glide.welvalin;

import com.bumptech.glide.module.LibraryGlideModule;

public final class WelvaLinLibraryGlideModule extends LibraryGlideModule {
}
