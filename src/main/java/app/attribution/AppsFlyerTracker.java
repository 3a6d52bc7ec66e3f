/*
 * Starts the AppsFlyer SDK when constructed, then derives a channel and a first ad-group item from
 * the install conversion data the SDK delivers. The listener built in initSdk sets the channel
 * field, saves a non-empty channel to CampaignPrefs under key_af_channel and passes it to the
 * install manager. It also sends two statistics events: fb_link_get for a first-launch ad group,
 * and af_data_get with the whole conversion map. getValue returns the in-memory channel or falls
 * back to the saved one, so a value from an earlier run can be returned before the callback fires.
 */
package app.attribution;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import app.common.AppHolder;
import app.install.impl.InstallManager;
import app.prefs.CampaignPrefs;
import app.referrer.ChannelInfo;
import app.settings.api.SettingsEditor;
import app.settings.provider.StatisticsProxy;

import java.util.Iterator;
import java.util.Map;

public class AppsFlyerTracker implements ChannelInfo {
    /**
     * Developer key handed to AppsFlyerLib.init; the constructor assigns it before calling
     * initSdk, which reads it.
     */
    public String appKey;
    /**
     * First 10 characters of the install ad group; the callback fills it only while it is still
     * empty.
     */
    public String firstItem;
    /**
     * Source tag sent with fb_link_get; the callback sets it to "af" just before reportFirstOpen
     * reads it.
     */
    public String itemSource;
    public AppsFlyerTracker(String appKey){
        this.appKey = appKey;
        // Starting the SDK from the constructor means that building a tracker begins tracking at
        // once.
        initSdk();
    }
    /**
     * Static bridge that the listener uses to send fb_link_get for the given tracker.
     */
    public static void reportFirstOpen(AppsFlyerTracker tracker,String item, long waitTime) {
        tracker.reportDeepLink(item,waitTime);
    }
    /**
     * Channel taken from conversion data (af_channel, else af_status); getValue also fills it
     * lazily from prefs.
     */
    public String channel;
    public void initSdk() {
        Log.d("AppsFlyerImpl", "AppsFlyer init");
        // Start time for wait_time, which is the milliseconds from init until the conversion data
        // arrives.
        long start = System.currentTimeMillis();
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                // first_open is tracked on every delivery of conversion data, before any of the
                // checks below.
                AppsFlyerLib.getInstance().trackEvent(AppHolder.getContext(), "first_open", null);
                // The ad group is recorded only when no first item is held, the ad group is
                // non-empty, is_first_launch is "true" and the ad group is longer than 10
                // characters. For example, a 14-character ad group stores its first 10 characters,
                // while a 10-character one stores nothing and sends no event.
                if (TextUtils.isEmpty(firstItem)) {
                    String adGroup = conversionData.get("adgroup");
                    String firstLaunch = conversionData.get("is_first_launch");
                    if (!TextUtils.isEmpty(adGroup)) {
                        if ("true".equals(firstLaunch)) {
                            if (adGroup.length() > 10) {
                                // only the first 10 characters are stored; the full ad group is reported
                                firstItem = adGroup.substring(0, 10);
                                CampaignPrefs.putString("key_af_first_item", firstItem);
                                itemSource = "af";
                                long waitTime = System.currentTimeMillis() - start;
                                reportFirstOpen(AppsFlyerTracker.this,adGroup,waitTime);
                            }
                        }
                    }
                }
                // af_channel is written even when absent, so a null here replaces any channel that
                // getValue loaded earlier from prefs; af_status is tried only after that.
                writeChannel(AppsFlyerTracker.this, conversionData.get("af_channel"));
                if (TextUtils.isEmpty(readChannel(AppsFlyerTracker.this))) {
                    writeChannel(AppsFlyerTracker.this, conversionData.get("af_status"));
                }
                // Only a non-empty channel is persisted and forwarded to the install manager.
                if (!TextUtils.isEmpty(readChannel(AppsFlyerTracker.this))) {
                    saveChannel(readChannel(AppsFlyerTracker.this));
                }

                long waitTime = System.currentTimeMillis() - start;
                // The full conversion map is reported on every callback, whether or not a channel
                // was found.
                reportData(conversionData, waitTime);
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> stringStringMap) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }
        };
        // init registers the listener under the key, and startTracking then begins the session.
        // The cast requires AppHolder to hold the Application context, otherwise it throws
        // ClassCastException.
        AppsFlyerLib.getInstance().init(appKey, conversionDataListener, AppHolder.getContext());
        AppsFlyerLib.getInstance().startTracking((Application) AppHolder.getContext());
    }

    public static String readChannel(AppsFlyerTracker tracker) {
        return tracker.channel;
    }

    public static String writeChannel(AppsFlyerTracker tracker, String channel){
        tracker.channel = channel;
        return channel;
    }

    @Override
    public String getValue() {
        // Prefs are consulted only while channel is null or empty; when nothing is stored, the ""
        // default leaves channel empty.
        if (TextUtils.isEmpty(channel)){
            channel = CampaignPrefs.getString("key_af_channel", "");
        }
        return channel;
    }

    public void saveChannel(String channel) {
        CampaignPrefs.putString("key_af_channel", channel);
        InstallManager.getInstance().reportChannel(channel);
    }

    /**
     * Sends fb_link_get with the item, the wait time and the current itemSource.
     */
    public final void reportDeepLink(String item,long waitTime) {
        SettingsEditor reporter = StatisticsProxy.getReporter("fb_link_get");
        reporter.putString("item_name", item);
        reporter.putString("wait_time", String.valueOf(waitTime));
        reporter.putString("item_src",itemSource);
        reporter.apply();
    }
    /**
     * Flattens the map into key="value" pairs joined by ", " in the map's iteration order. For
     * example, {a=1, b=2} becomes a="1", b="2", and a null value prints as null.
     */
    public void reportData(Map<String, String> conversionData, long waitTime) {
        StringBuilder builder = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> it = conversionData.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            builder.append(entry.getKey()).append('=').append('\"').append(entry.getValue()).append('\"');
            if (it.hasNext()) {
                builder.append(',').append(' ');
            }
        }
        SettingsEditor reporter = StatisticsProxy.getReporter("af_data_get");
        reporter.putString("item_src", builder.toString());
        reporter.putString("wait_time", String.valueOf(waitTime));
        // String.valueOf turns a missing channel into the text "null" rather than failing.
        reporter.putString("item_type", String.valueOf(channel));
        reporter.apply();
    }

}
