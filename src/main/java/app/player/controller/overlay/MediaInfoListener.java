/*
 * Callback taking a MediaInfo together with a detect flag.
 */
package app.player.controller.overlay;

import app.player.controller.model.MediaInfo;

public interface MediaInfoListener {
    void onMediaInfoChanged(MediaInfo mediaInfo, boolean detect);
}
