/*
 * Contract for reading channel, source and campaign strings for the install, and for registering a
 * referrer callback.
 */
package app.install.config;

import app.referrer.ReferrerLoader.ReferrerCallback;

public interface InstallInfoSource {

    String getChannel();

    String getSource();

    String getCampaign();

    void setListener(ReferrerCallback callback);
}
