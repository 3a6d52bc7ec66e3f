/*
 * Holds one ad response, filled by Gson with two fields taking different JSON names, plus
 * transient runtime state that Gson skips. Helpers classify the click action by case-insensitive
 * match on the action string, treat any non-empty deepLink as a deep-link action, return the first
 * image URL, and decide orientation from the first media file of the parsed VAST document.
 */
package com.torrono.sdk.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ad.util.ListUtils;

import com.adsdk.core.vast.VastDocument;
import com.adsdk.core.vast.VastMedia;

import java.util.List;

public class AdContent {

    public int skipAfter;
    public int refreshTime;//单位s
    public String campaignId;
    public String unitid;
    public String platform;
    public String action;
    public String showType;
    public int isCta;
    public int priority;
    public String impId;
    public String reqId;

    //report use
    public List<String> impTrackers;
    public List<String> clickTrackers;

    //video info
    public Video video;
    public String refreshInterval;
    public String link;

    public List<Image> image;

    public String ctaDesc;


    public String html;

    public String appVer;
    public String appCategory;

    public String deepLink;
    @SerializedName("app_bundle")
    public String packageName;
    @SerializedName("xml")
    public String vast;
    public String creativeId;
    /**
     * Being transient, Gson never fills this, so it must be set after parsing; isLandscape returns
     * false while it is null.
     */
    public transient VastDocument mVastStruct;



    public int showtimes;

    // 是否曝光过，避免重复曝光
    public transient boolean isImpressed;

    public String getVast() {
        return vast;
    }

    public void setVast(String vast) {
        this.vast = vast;
    }




    public Reward rewardInfo;
    public int isMute;

    public String appSize;
    public String appName;
    public String title;
    public String desc;
    public String adType;
    public String appIcon;
    public String advertiserName;
    public String adBtn;

    /**
     * @return the firstImageUrl
     */
    public String getFirstImageUrl() {
        // Returns an empty string, not null, when the list is null or empty; only the first image
        // is ever used.
        if (ListUtils.isNullOrEmpty(image)) return "";
        return image.get(0).url;
    }


    public boolean isApkAction(){
        // Case-insensitive, so an action of "APK" or "Apk" also counts as an apk action.
        return !TextUtils.isEmpty(action) && "apk".equalsIgnoreCase(action);
    }
    public boolean isBrowserAction(){
        return !TextUtils.isEmpty(action) && "browser".equalsIgnoreCase(action);
    }
    public boolean isGpMarketAction(){
        return !TextUtils.isEmpty(action) && "market".equalsIgnoreCase(action);
    }
    public boolean isDeepLinkAction(){
        // Looks only at deepLink, not at action, so it can be true at the same time as one of the
        // action checks above.
        return !TextUtils.isEmpty(deepLink);
    }

    public boolean isLandscape(){
        boolean needRotate = false;
        // A null anywhere in the chain or an empty list is swallowed and read as portrait; for
        // example 1280x720 media gives true, while 720x1280 or equal sides give false.
        try {
            VastMedia vastMedia = (VastMedia) mVastStruct.root.inline.ads.get(0).creative.mediaFiles.get(0);
            needRotate = vastMedia.width > vastMedia.height;
        }catch (NullPointerException | IndexOutOfBoundsException e){
        }
        return needRotate;
    }
}
