package app.ad.mediation;

/**
 * Loads the ads of one placement and keeps the filled ad until it is taken with getAd.
 */
public interface AdLoader {
    void setCallback(AdLoadCallback callback);

    /**
     * False while a load is running or a filled ad is waiting to be shown.
     */
    boolean canLoad();

    void load(AdParams params);

    /**
     * The filled ad, or null when there is none.
     */
    AdObject getAd();

    interface AdLoadCallback {
        void onLoadError(int errorCode, String errorMsg);

        void onLoadSuccess();

        void onProgress(AdObject ad);

        void onDismiss(AdObject ad, boolean clicked);
    }
}
