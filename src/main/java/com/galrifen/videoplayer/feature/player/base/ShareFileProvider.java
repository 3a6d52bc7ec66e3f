package com.galrifen.videoplayer.feature.player.base;

import androidx.core.content.FileProvider;

/**
 * FileProvider for share file.
 */
public final class ShareFileProvider extends FileProvider {
}
