package ad.click;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrono.sdk.response.AdContent;

import ad.sdk.core.SdkConfig;
import ad.sdk.core.listener.AdShowListener;

import ad.util.EventReporter;
import ad.util.IntentLauncher;
import ad.util.TrackerReporter;

public class AdWebViewClient extends WebViewClient {

    public final AdContent adContent;
    public final Context context;

    /**
     * Set in onPageStarted and read in onPageFinished; it is still 0 if a finish arrives with no
     * start before it.
     */
    public long pageStartTime;
    public long pageEndTime;
    public String durationText;
    public String slotId;
    public AdShowListener clickInterceptor;


    public AdWebViewClient(AdContent adContent, Context context, String slotId, AdShowListener clickInterceptor) {
        this.adContent = adContent;
        this.context = context;
        this.slotId = slotId;
        this.clickInterceptor = clickInterceptor;
    }

    // for webview
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        pageEndTime = System.currentTimeMillis();

        // Elapsed milliseconds as text, e.g. start 1000 and finish 1750 give "750".
        durationText = String.valueOf(pageEndTime - pageStartTime);

        // Null goes in the dimension and gif slots, which only image loads fill.
        EventReporter.reportLoadSuccess(adContent, null, durationText, context, null, slotId);

    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        pageStartTime = System.currentTimeMillis();

        EventReporter.reportLoadStart(adContent, context, slotId);

    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // A URL equal to adContent.html is left to the WebView (the false below); any other URL
        // counts as a tap on the ad.
        if (!(TextUtils.equals(adContent.html, url))) {

            TrackerReporter.reportClicks(adContent);

            if (clickInterceptor != null) {
                // The listener's return value is ignored here, so unlike in ClickHandler it cannot
                // stop the redirect.
                clickInterceptor.onAdClicked();
            }

            // Uses the SDK-wide application context rather than this.context, with the app id and
            // key held statically by ClickHandler.
            if (url.startsWith("market://")) {
                IntentLauncher.openMarket(SdkConfig.SdkApp, url, adContent, ClickHandler.getAppId(), ClickHandler.getAppKey());
                EventReporter.reportClick(adContent, this.context, null, "market", "click", slotId);
            } else {
                IntentLauncher.openInBrowser(SdkConfig.SdkApp, url, adContent, ClickHandler.getAppId(), ClickHandler.getAppKey());
                EventReporter.reportClick(adContent, this.context, null, "browser", "click", slotId);
            }

            // True stops the WebView from loading the URL itself, since an outside app now handles
            // it.
            return true;

        } else {
            return false;
        }

    }


}
