/*
 * Resource id of the app_name string, the same value as in the mediator package.
 */
package com.galrifen.videoplayer.feature.ad.remote.config;

public final class R$string {
    public static final int app_name = 2131886118;
}
