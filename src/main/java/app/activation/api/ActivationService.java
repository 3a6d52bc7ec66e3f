package app.activation.api;

import app.activation.api.config.ActivationConfig;

/**
 * Registers this install with the activation server: device id, install and sign-in requests.
 */
public interface ActivationService {
    /**
     * Takes the settings and, when the feature is on, sends the enabled requests.
     */
    void init(ActivationConfig config);

    void start();

    void stop();
}
