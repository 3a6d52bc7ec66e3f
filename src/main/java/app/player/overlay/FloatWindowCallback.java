/*
 * Contract for receiving playback progress, binding a TextureView with a Handler, and releasing.
 */
package app.player.overlay;

import android.os.Handler;
import android.view.TextureView;

public interface FloatWindowCallback {

    void onPlaybackProgress(long progress);

    void attachTextureView(TextureView textureView, Handler handler);

    void release();
}
