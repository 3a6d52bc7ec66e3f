/*
 * Carries out a tap on an ad outside a WebView. handleClick first reports the click under the ad's
 * action type, then lets an optional listener claim it. Only if the listener does not claim it
 * does handleClick act on the first matching type: deep link, APK download, browser or Play Store.
 * APK downloads go through the system DownloadManager into the app's own external Downloads
 * folder. The app id and key live in static fields set by the constructor, so every instance, and
 * AdWebViewClient through the getters, sees the values from the most recent construction.
 */
package ad.click;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.torrono.sdk.response.AdContent;

import ad.sdk.core.listener.AdShowListener;

import ad.util.EventReporter;
import ad.util.IntentLauncher;

public class ClickHandler {
    public Context context;


    /**
     * Static and overwritten by each new ClickHandler; null until the first one is built.
     */
    public static String appId;
    public static String appKey;

    public ClickHandler(Context context, String appId, String appKey) {
        this.context = context;
        ClickHandler.appId = appId;
        ClickHandler.appKey = appKey;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }


    public void handleClick(AdContent adContent, AdShowListener adClickAdCallback) {
        // Reporting happens before the listener is asked, so a click the listener intercepts is
        // still reported.
        reportClick(adContent, appKey);
        String link = adContent.link;

        // 如果设置了拦截，拦截逻辑处理
        if (adClickAdCallback != null && adClickAdCallback.onAdClicked()) {
            // A listener returning true has handled the click itself, so no intent or download
            // starts.
            return;
        }
        // The types are checked in this order and only the first match acts; an ad with none of
        // the four types does nothing after reporting.
        if (adContent.isDeepLinkAction()) {
            // 处理intent逻辑
            IntentLauncher.openDeepLink(this.context, adContent.packageName, adContent.deepLink, link, adContent, appId, appKey);
        } else if (adContent.isApkAction()) {
            startDownload(link, adContent.appName);
        } else if (adContent.isBrowserAction()) {
            IntentLauncher.openInBrowser(context, link, adContent, appId, appKey);
        } else if (adContent.isGpMarketAction()) {
            IntentLauncher.openMarket(context, link, adContent, appId, appKey);
        }


    }


    /**
     * Enqueues the file with the system DownloadManager and shows a toast; any exception along the
     * way is caught, logged and shown as an error toast instead of being thrown.
     */
    public final void startDownload(String link, String name) {


        try {
            DownloadManager.Request request =
                    new DownloadManager.Request(Uri.parse(link));

            request.allowScanningByMediaScanner();

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // A null name falls back to the fixed file name appName.apk; otherwise a name such as
            // Foo gives Foo.apk in the app-specific external Downloads directory.
            if (name == null) {
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "appName" + ".apk");
            } else {
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name + ".apk");

            }


            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            downloadManager.enqueue(request);


            Toast.makeText(context, "downloading...", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("AdClicker", e.getMessage());
            Toast.makeText(context, "download error", Toast.LENGTH_LONG).show();

        }


    }


    /**
     * Sends one click event tagged with the ad's action type, using the same type order as
     * handleClick; an ad matching none of the types sends nothing.
     */
    public final void reportClick(AdContent adContent, String slotId) {

        if (adContent.isDeepLinkAction()) {
            EventReporter.reportClick(adContent, context, appId, "deeplink", "click", slotId);
        } else if (adContent.isApkAction()) {

            EventReporter.reportClick(adContent, context, appId, "apk", "click", slotId);
        } else if (adContent.isBrowserAction()) {
            EventReporter.reportClick(adContent, context, appId, "browser", "click", slotId);
        } else if (adContent.isGpMarketAction()) {
            EventReporter.reportClick(adContent, context, appId, "market", "click", slotId);
        }
    }


}
