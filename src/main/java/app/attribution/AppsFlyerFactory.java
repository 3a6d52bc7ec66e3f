/*
 * Creates an AppsFlyerTracker from the given app key, and the tracker starts the SDK as soon as it
 * is built.
 */
package app.attribution;

import app.referrer.ChannelInfo;

public class AppsFlyerFactory implements ChannelInfo.ChannelInfoFactory {
    @Override
    public ChannelInfo create(String appKey) {
        return new AppsFlyerTracker(appKey);
    }
}
