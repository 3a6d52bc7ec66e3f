package ad.sdk.core.listener;

/**
 * Callbacks for a displayed ad: a readiness check plus shown and dismissed events.
 */
public interface AdShowListener {
    boolean isReady();

    void onShown();

    void onDismissed();
}
