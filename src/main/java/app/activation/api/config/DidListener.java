package app.activation.api.config;

import com.galrifen.videoplayer.feature.activation.publish.entity.DidEntity;

/**
 * Told when the server has handed out the device id.
 */
public interface DidListener {
    void onDidReceived(DidEntity did);
}
