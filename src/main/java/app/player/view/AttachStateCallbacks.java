package app.player.view;

import android.view.View;

import com.galrifen.videoplayer.feature.player.view.PlayerContainer;

/**
 * Default behaviour of PlayerContainer.AttachStateListener callbacks: attaching needs no action.
 */
public final class AttachStateCallbacks {

    public static void onAttached(PlayerContainer.AttachStateListener listener, View view) {
    }
}
