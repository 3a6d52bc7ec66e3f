/*
 * Keeps the first non-empty Google Play referrer channel it is given and persists it in
 * CampaignPrefs, while every non-empty value is also written to the gp_referrer settings.
 */
package app.install.impl;

import android.text.TextUtils;

import app.prefs.CampaignPrefs;
import app.referrer.ChannelStore;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;

public class GpReferrerStoreImpl implements
        ChannelStore {
    /**
     * Loaded once at construction, so a value saved by an earlier run is returned at once.
     */
    public String referrerInfo = CampaignPrefs.getString("key_gp_referrer_info", "");

    @Override
    public void setChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        SettingsEditor editor = EditorHelper.openEditor("gp_referrer");
        editor.putString("referrer", channel);
        editor.apply();
        // First write wins: once referrerInfo is non-empty, later channels update only the
        // settings entry.
        if (TextUtils.isEmpty(this.referrerInfo)) {
            this.referrerInfo = channel;
            CampaignPrefs.putString("key_gp_referrer_info", channel);
        }
    }

    @Override
    public String getChannel() {
        return referrerInfo;
    }
}
