package ad.sdk.core.listener;

/**
 * Callbacks for a rewarded ad's opening, closing, reward grant and clicks.
 */
public interface RewardedAdCallback {
    void onOpened();

    void onClosed();

    void onRewarded();

    void onClicked();
}
