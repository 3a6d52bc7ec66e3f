/*
 * Contract for a source that gives a channel with its pub and subpub values and takes listeners
 * for channel, data and referrer results.
 */
package app.listener;

import app.referrer.ReferrerLoader;

public interface AttributionSource {
    String getChannel();

    void setOnChannelListener(StringListener listener);
    void setOnDataListener(StringConsumer listener);
    void setReferrerCallback(ReferrerLoader.ReferrerCallback callback);

    String getPub();

    String getSubPub();
}
