package app.config.api;

/**
 * Callback for configuration updates, keyed by section and function.
 */
public interface ConfigListener {

    /**
     * When you care about configuration data update.
     */
    void onConfigChanged(String sectionKey, String functionKey, ConfigStore configStore);
}
