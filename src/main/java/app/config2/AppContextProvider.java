/*
 * Serves the QuantumApplication singleton as the host Context and supplies no TextCipher,
 * returning null from getCipher.
 */
package app.config2;

import android.content.Context;

import app.settings.api.AppHost;
import app.settings.api.TextCipher;

import com.galrifen.player.common.QuantumApplication;

public class AppContextProvider implements AppHost {

    @Override
    public Context getContext() {
        return QuantumApplication.getInstance();
    }

    @Override
    public TextCipher getCipher() {
        return null;
    }
}
