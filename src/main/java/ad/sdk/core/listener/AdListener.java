/*
 * Load outcome callbacks; AdContentHolder passes the first stored ad, possibly null, to
 * onAdLoaded.
 */
package ad.sdk.core.listener;

import com.torrono.sdk.response.AdContent;

public interface AdListener {
    void onAdFailed();

    void onAdLoaded(AdContent ad);
}
