/*
 * Obtains the Google Play install referrer and keeps it as a GpReferrerEntity. start first checks
 * the stored install time; when it is recent enough, the entity is rebuilt from CampaignPrefs and
 * no connection is made. Otherwise it builds an InstallReferrerClient and connects with this
 * object as the state listener. When setup finishes, the details are read on success, the
 * connection is closed, and handleReferrerResult saves the values and notifies the registered
 * callback.
 */
package app.install.impl;

import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.galrifen.videoplayer.feature.channel.entity.GpReferrerEntity;

import app.common.log.AppLogger;
import app.prefs.CampaignPrefs;
import app.referrer.ReferrerLoader;
import app.referrer.ReferrerLoader.ReferrerCallback;
import app.settings.api.AppHost;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.settings.provider.ServiceResolver;

public class GpInstallReferrerClient implements InstallReferrerStateListener,
        ReferrerLoader {
    public InstallReferrerClient referrerClient;
    /**
     * Callback set through setParser; it receives the entity on each setup result and onFailure
     * when the service disconnects.
     */
    public ReferrerCallback listener;
    public GpReferrerEntity referrerEntity;

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Stays null for every code except 0, the library's OK response, and also when that fetch
        // throws; handleReferrerResult then only notifies the callback.
        ReferrerDetails installReferrer = null;
        switch (responseCode) {
            case 0:
                try {
                    AppLogger.b("GpInstallReferrer", "InstallReferrer connected", new Object[0]);
                    installReferrer = referrerClient.getInstallReferrer();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                AppLogger.b("GpInstallReferrer", "InstallReferrer not supported-1", new Object[0]);
                break;
            case 2:
                AppLogger.b("GpInstallReferrer", "InstallReferrer not supported-2", new Object[0]);
                break;
            default:
                AppLogger.b("GpInstallReferrer", "responseCode not found.", new Object[0]);
                break;
        }
        // The connection is ended for every response code before the result is handled.
        referrerClient.endConnection();
        handleReferrerResult(responseCode, installReferrer);
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        AppLogger.b("GpInstallReferrer", "Install Referrer service disconnected", new Object[0]);
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void start() {
        initClient();
        // Null when initClient took the cached path on the first call; no connection is then made,
        // and getChannel answers from the entity rebuilt from prefs.
        if (referrerClient == null) {
            return;
        }
        try {
            referrerClient.startConnection(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Uses the cached referrer while the stored install time is recent, otherwise connects to the referrer service.
    public final void initClient() {
        long curClickTime = CampaignPrefs.getLong("k_install_time", 0);
        // Compared with the stored k_install_time value, which defaults to 0 when none has been
        // saved; a difference below 172800 takes the cached path.
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime - curClickTime < 172800) {
            referrerEntity = buildDataFromSP();
        } else if (referrerClient == null) {
            referrerClient = InstallReferrerClient.newBuilder(ServiceResolver.resolve(AppHost.class).getContext()).build();
        }
    }

    @Override
    public void setParser(ReferrerCallback callback) {
        listener = callback;
    }

    @Override
    public String getChannel() {
        // Returns the raw referrer string, or null until an entity has been restored or received.
        return referrerEntity != null ? referrerEntity.getReferrer() : null;
    }

    public final void handleReferrerResult(int resultCode, ReferrerDetails response) {
        if (response != null) {
            // This block only logs; the values below are stored whether or not the referrer string
            // is null.
            if (response.getInstallReferrer() != null) {
                String referrerUrl = response.getInstallReferrer();
                long referrerClickTime = response.getReferrerClickTimestampSeconds();
                long appInstallTime = response.getInstallBeginTimestampSeconds();
                AppLogger.b("GpInstallReferrer", "InstallReferrer: %s, referer click time: %d, referer install time: %d", referrerUrl, referrerClickTime, appInstallTime);
            }
            String referrer = response.getInstallReferrer();
            // Library timestamps are in seconds and are multiplied by 1000 before going into the
            // entity and prefs; for example, 1,000 s is stored as 1,000,000.
            long referrerClickTime = response.getReferrerClickTimestampSeconds() * 1000;
            long appInstallTime = response.getInstallBeginTimestampSeconds() * 1000;
            this.referrerEntity = new GpReferrerEntity(resultCode, referrer, referrerClickTime, appInstallTime);
            CampaignPrefs.putInt("k_response_code", resultCode);
            CampaignPrefs.putString("k_referrer", referrer);
            CampaignPrefs.putLong("k_click_time", referrerClickTime);
            CampaignPrefs.putLong("k_install_time", appInstallTime);
            // The referrer is also written under "referrer" in the install_referrer settings,
            // apart from the CampaignPrefs keys that buildDataFromSP reads.
            SettingsEditor editor = EditorHelper.openEditor("install_referrer");
            editor.putString("referrer", response.getInstallReferrer());
            editor.apply();
        }
        // Runs even when response is null; the callback then gets the current entity, which may be
        // null.
        if (this.listener != null) {
            this.listener.onReferrer(referrerEntity);
        }
    }

    private GpReferrerEntity buildDataFromSP() {
        // Rebuilds the entity from the four CampaignPrefs keys written by handleReferrerResult,
        // using the defaults for any key that was never stored.
        return new GpReferrerEntity(CampaignPrefs.getInt("k_response_code", 4), CampaignPrefs.getString("k_referrer", ""), CampaignPrefs.getLong("k_click_time", 0), CampaignPrefs.getLong("k_install_time", 0));
    }
}
