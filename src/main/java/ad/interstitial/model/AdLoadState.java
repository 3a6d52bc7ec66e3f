/*
 * Mutable holder for one ad loader, whether it is loaded, and when it was loaded. The fields are
 * public, so they can be set directly or through the setters, and no value is checked.
 */
package ad.interstitial.model;

import app.ad.mediation.AdLoader;

public final class AdLoadState {
    public AdLoader ad;
    public boolean loaded;
    public long loadTime;

    public final AdLoader getAd() {
        return this.ad;
    }

    public final long getLoadTime() {
        return this.loadTime;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final void setAd(AdLoader adLoader) {
        this.ad = adLoader;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
