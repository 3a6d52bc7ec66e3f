/*
 * Base FrameLayout for ad views, holding the ad unit id, a privacy policy URL and a flag that
 * stops impression reports. It opens URLs through an external browsable intent and passes
 * impressions and clicks on to TrackerReporter and EventReporter, reading the shared content from
 * AdContentHolder.
 */
package com.torrono.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.torrono.sdk.response.AdContent;

import ad.util.EventReporter;
import ad.util.ListUtils;
import ad.util.TrackerReporter;

import com.adsdk.core.loader.AdContentHolder;

public abstract class BaseAdView extends FrameLayout {

    public String privacyPolicyUrl = "https://www.sdk-vendor.example/en/privacy-policy";
    public String adUnitId;
    public boolean impressionSuppressed = false;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // NEW_TASK lets the intent start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public void suppressImpressions() {
        // A one-way switch: nothing shown clears it, so this view never sends impression trackers
        // again.
        impressionSuppressed = true;
    }


    public void reportImpression() {
        Log.d("AdView","reportAdImpression");
        AdContent adContent = AdContentHolder.getContent();
        // Every condition must hold, including a non-empty impTrackers list; this method does not
        // set isImpressed itself.
        if (!impressionSuppressed && adContent != null && !adContent.isImpressed && !ListUtils.isNullOrEmpty(adContent.impTrackers)) {
            TrackerReporter.reportImpressions(adContent);
        }
    }


    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }


    public void reportClick(AdContent content) {
        String type = "";
        if(content.showType != null){
            // Maps "video" to type 1 and any other non-null type to 0; a null showType leaves an
            // empty string.
            type = content.showType.equals("video") ? "1" : "0";
        }
        EventReporter.reportClick(content, getContext(),type,null,"overlay","reward video");
    }
   
}
