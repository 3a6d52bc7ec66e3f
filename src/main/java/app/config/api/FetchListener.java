package app.config.api;

/**
 * Callback for the result of a config refresh.
 */
public interface FetchListener {
    /**
     * Refresh config data succeed or failed.
     */
    void onFetchComplete(boolean succeed);
}
