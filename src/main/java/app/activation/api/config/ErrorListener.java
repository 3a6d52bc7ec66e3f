package app.activation.api.config;

/**
 * Told when an activation request fails.
 */
public interface ErrorListener {
    void onError(Exception e);
}
