/*
 * Builds ad analytics events on settings editors. Pull events ("ad_mediator_pull") record the
 * start, success and failure of a load, and action events ("ad_mediator_action") record clicks,
 * closes and impressions; generic, custom and config-update events are also sent. Short overloads
 * go through mask-based methods, which swap in null or empty arguments before calling the full
 * method. The report methods log and then call sendPullEvent, which derives the platform and
 * elapsed time. The sandbox setting decides whether an event is applied or only flagged.
 */
package ad.mediator.stat;

import app.ad.mediation.TorroNoConfig;
import app.ad.mediation.display.AdDisplayInfo;
import app.ad.mediation.display.ad.AdObject;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import com.galrifen.videoplayer.feature.ad.mediator.entity.AdPlacement;
import com.galrifen.videoplayer.feature.ad.mediator.entity.AdRequest;

import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告聚合的拉取和行为统计上报
 */
public final class AdStats {
    public static final AdStats INSTANCE = new AdStats();


    public static final void reportStart(AdPlacement placement, String ver, String requestId){
        // Mask 24 (8|16) sets adId to "" and adRequest to null, so this overload always takes the
        // mediator branch.
        reportStart$default(placement, ver, requestId, null, null, 24, null);
    }
    public static final void reportSuccess(AdPlacement placement, String adId, String ver, String requestId, long startTime, List<? extends AdObject> ads){
        // Mask 64 (0x40) leaves adRequest null, so the event reports platform mediator.
        reportSuccess$default(placement, adId, ver, requestId, startTime, ads, null, 64, null);
    }
    public static final void reportFail(AdPlacement placement, String adId, int err, String ver, String requestId, long startTime){
        // As in reportSuccess, mask 64 leaves adRequest null.
        reportFail$default(placement, adId, err, ver, requestId, startTime, null, 64, null);
    }

    /**
     * The three action reports share one builder and differ only in the act value: click, close or
     * imp.
     */
    public static final void reportClick(AdObject adObject, String placeId, AdRequest adRequest, String ver){
        INSTANCE.sendActionEvent("click", adObject, placeId, adRequest, ver);
    }
    public static final void reportClose(AdObject adObject, String placeId, AdRequest adRequest, String ver){
        INSTANCE.sendActionEvent("close", adObject, placeId, adRequest, ver);
    }
    public static final void reportImpression(AdObject adObject, String placeId, AdRequest adRequest, String ver){
        INSTANCE.sendActionEvent("imp", adObject, placeId, adRequest, ver);
    }


    public static void reportStart$default(AdPlacement placement, String ver, String requestId, String adId, AdRequest adRequest, int mask, Object marker){
        // Bit 8 replaces adId with "" and bit 0x10 replaces adRequest with null.
        reportStart(placement, ver, requestId, (mask & 8) != 0 ? "" : adId, (mask & 0x10) != 0 ? null : adRequest);
    }

    public static final void reportStart(AdPlacement placement, String ver, String requestId, String adId, AdRequest adRequest){
        // placement is dereferenced in both branches and must be non-null. Either way the start
        // time passed is the current time, so a start event's tm is about 0.
        if (adRequest != null) {
            AdLog.debug("Stat", "start -> id: " + placement.getId() + ", type:" + adRequest.getPlatform() + "_" + placement.getFormat() + ", adId: " + adRequest.getUnitid());
            if (adRequest != null){
                sendPullEvent$default(INSTANCE, "start", adRequest, placement, adId, 0, ver, requestId, System.currentTimeMillis(), null, 256, null);
                return;
            }
        }
        AdLog.debug("Stat", "start -> id: " + placement.getId() + ", type:mediator");
        Unit unit = Unit.INSTANCE;
        sendPullEvent$default(INSTANCE, "start", adRequest, placement, adId, 0, ver, requestId, System.currentTimeMillis(), null, 256, null);
    }

    public static void reportSuccess$default(AdPlacement placement, String adId, String ver, String requestId, long startTime, List<? extends AdObject> ads, AdRequest adRequest, int mask, Object marker){
        reportSuccess(placement, adId, ver, requestId, startTime, ads, (mask & 0x40) != 0 ? null : adRequest);
    }

    public static final void reportSuccess(AdPlacement placement, String adId, String ver, String requestId, long startTime, List<? extends AdObject> ads, AdRequest adRequest){
        Intrinsics.checkParameterIsNotNull(placement, "placement");
        if (adRequest != null) {
            AdLog.debug("Stat", "success -> id: " + placement.getId() + ", type:" + adRequest.getPlatform() + "_" + placement.getFormat() + ", adId: " + adRequest.getUnitid());
            if (adRequest != null){
                // ads goes straight to sendPullEvent, so success events carry the ad count and id
                // lists whenever ads is non-null.
                INSTANCE.sendPullEvent("suc", adRequest, placement, adId, 0, ver, requestId, startTime, ads);
                return;
            }
        }
        AdLog.debug("Stat", "success -> id: " + placement.getId() + ", type:mediator");
        Unit unit = Unit.INSTANCE;
        INSTANCE.sendPullEvent("suc", adRequest, placement, adId, 0, ver, requestId, startTime, ads);
    }


    public static void reportFail$default(AdPlacement placement, String adId, int err, String ver, String requestId, long startTime, AdRequest adRequest, int mask, Object marker){
        reportFail(placement, adId, err, ver, requestId, startTime, (mask & 0x40) != 0 ? null : adRequest);
    }

    public static final void reportFail(AdPlacement placement, String adId, int err, String ver, String requestId, long startTime, AdRequest adRequest){
        if (adRequest != null) {
            AdLog.debug("Stat", "fail -> id: " + placement.getId() + ", type:" + adRequest.getPlatform() + "_" + placement.getFormat() + ", adId: " + adRequest.getUnitid());
            if (adRequest != null){
                // Failures pass err to errmsg, while start and success always pass 0.
                sendPullEvent$default(INSTANCE, "fail", adRequest, placement, adId, err, ver, requestId, startTime, null, 256, null);
                return;
            }
        }
        AdLog.debug("Stat", "fail -> id: " + placement.getId() + ", type:mediator");
        Unit unit = Unit.INSTANCE;
        sendPullEvent$default(INSTANCE, "fail", adRequest, placement, adId, err, ver, requestId, startTime, null, 256, null);
    }


    public static void sendPullEvent$default(AdStats stats, String action, AdRequest adRequest, AdPlacement placement, String adUnitId, int err, String cver, String reqId, long startTime, List<? extends AdObject> ads, int mask, Object marker){
        // Bit 0x100 (256) replaces ads with null; start and fail always set it, so only success
        // events carry ad lists.
        stats.sendPullEvent(action, adRequest, placement, adUnitId, err, cver, reqId, startTime, (mask & 0x100) != 0 ? null : ads);
    }

    /**
     * Builds one pull event. For example, a startTime 1500 ms before now gives tm "1500". A null
     * request, or a request whose platform is null, is reported as platform mediator.
     */
    public final void sendPullEvent(String action, AdRequest adRequest, AdPlacement placement, String adUnitId, int err, String cver, String reqId, long startTime, List<? extends AdObject> ads){
        SettingsEditor editor;

        String spend = String.valueOf(System.currentTimeMillis() - startTime);
        String platform = null;
        if (adRequest != null) {
            platform = adRequest.getPlatform();
        }
        if (platform == null) {
            platform = "mediator";
        }
        editor = EditorHelper.openEditor("ad_mediator_pull");
        editor.putString("result", action);
        editor.putString("platform", platform);
        editor.putString("format", placement.getFormat());
        editor.putString("placeid", placement.getId());
        editor.putString("unitid", adUnitId);
        editor.putString("errmsg", String.valueOf(err));
        editor.putString("cver", cver);
        editor.putString("req_id", reqId);
        editor.putString("tm", spend);//耗时
        if (adRequest != null){
            String worth = adRequest.getWorth();
            // worth is added only when it is non-empty.
            if (worth != null && worth.length() > 0) {
                editor.putString("worth", worth);
            }
        }

            if (ads != null) {
                // count is the full list size, even where some ads lack display info.
                editor.putString("count", String.valueOf(ads.size()));
                AdStats adStats = INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(editor, "this");
                adStats.putAdObjectLists(editor, ads);
            }


        // Outside the sandbox the event is applied; inside it, the editor is only flagged with 1
        // and apply is not called.
        if (!TorroNoConfig.isSandboxEnabled()) {
            editor.apply();
        } else {
            editor.setFlags(1);
        }
    }

    /**
     * dsp gets one entry per ad, but the other three lists skip ads with no display info. Those
     * lists can therefore be shorter, and their positions need not line up with dsp. Each list is
     * turned into one string by ConfigStore.join.
     */
    public final void putAdObjectLists(SettingsEditor editor, List<? extends AdObject> ads) {
        List<String> dspLists = new ArrayList<>();
        List<String> impLists = new ArrayList<>();
        List<String> campLists = new ArrayList<>();
        List<String> creativeLists = new ArrayList<>();
        for (AdObject ad: ads) {
            dspLists.add(ad.getDsp());
            AdDisplayInfo displayInfo = ad.getDisplayInfo();
            if (displayInfo != null) {
                impLists.add(displayInfo.getImpId());
                campLists.add(displayInfo.getCampaignId());
                creativeLists.add(displayInfo.getCreativeId());
            }
        }

        editor.putString("imp_id", ConfigStore.join(impLists));
        editor.putString("dsp", ConfigStore.join(dspLists));
        editor.putString("campaign_id", ConfigStore.join(campLists));
        editor.putString("creative_id", ConfigStore.join(creativeLists));
    }


    /**
     * adObject and adRequest are dereferenced without checks, so both must be non-null. Unlike
     * pull events, action events are applied without a sandbox check.
     */
    public final void sendActionEvent(String action, AdObject adObject, String placeId,AdRequest adRequest, String cver){
        SettingsEditor editor = EditorHelper.openEditor("ad_mediator_action");
        editor.putString("act", action);
        editor.putString("platform", adObject.getPlatform());
        editor.putString("format", adObject.getFormat());
        editor.putString("dsp", adObject.getDsp());
        editor.putString("placeid", placeId);
        editor.putString("unitid", adRequest.getUnitid());
        editor.putString("offer_pkg", adObject.getOfferPkg());
        editor.putString("click", adObject.getClick());
        editor.putString("cver", cver);
        editor.putString("unique_id", adObject.getUniqueId());
        String worth = adRequest.getWorth();
        if (worth != null && worth.length() > 0) {
            editor.putString("worth", worth);
        }
        AdDisplayInfo displayInfo = adObject.getDisplayInfo();
        if (displayInfo != null) {
            editor.putString("req_id", displayInfo.getReqId());
            editor.putString("imp_id", displayInfo.getImpId());
            editor.putString("campaign_id", displayInfo.getCampaignId());
            editor.putString("creative_id", displayInfo.getCreativeId());
            editor.putString("creative_type", String.valueOf(displayInfo.getCreativeType()));
            // Extra entries are written after the fixed fields, under their own keys.
            Map<String, String> extras = displayInfo.getExtras();
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    editor.putString(entry.getKey(), entry.getValue());
                }
            }
            // Playback and download details are added for click events only.
            if (Intrinsics.areEqual(action, "click")) {
                editor.putString("play_sec", String.valueOf(displayInfo.getPlaySec()));
                editor.putString("is_played",  String.valueOf(displayInfo.isPlayed()));
                editor.putString("isDownloadOk", String.valueOf(displayInfo.isDownloadOk()));
                editor.putString("play_scence", displayInfo.getPlayScene());
            }
        }

        editor.apply();
            // Logged after apply, so the log line comes after the event is sent.
            AdLog.debug("Stat", "logAction -> " + action + ", id: " + placeId + ", type:" + adObject.getPlatform() + "_" + adObject.getFormat() + ", uniqueId:" + adObject.getUniqueId() + ", adId: " + adRequest.getUnitid());
    }

    public static void sendEvent$default(String code, String result, String from, String status, int mask, Object marker) {
        // Bit 8 replaces status with null, which leaves the status field out.
        sendEvent(code, result, from, (mask & 8) != 0 ? null : status);
    }

    public static final void sendEvent(String code, String result, String from) {
        sendEvent$default(code, result, from, null, 8, null);
    }

    public static final void sendEvent(String code, String result, String from, String status) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(result, "result");
        Intrinsics.checkParameterIsNotNull(from, "from");
        SettingsEditor editor = EditorHelper.openEditor(code);
        editor.putString("result", result);
        editor.putString("from", from);
        if (status != null) {
            editor.putString("status", status);
        }
        // In the sandbox, codes starting with "ad_native" are flagged with 5 and returned before
        // apply. Every other code, and every code outside the sandbox, is applied. For example,
        // "ad_native_show" in the sandbox gets flag 5 only.
        if (StringsKt.startsWith$default(code, "ad_native", false, 2, (Object) null) && TorroNoConfig.isSandboxEnabled()) {
            editor.setFlags(5);
            return;
        }
        editor.apply();
    }

    /**
     * The callback fills a LinkedHashMap synchronously, keeping insertion order, and the map is
     * then copied into the editor with putAll and applied with no sandbox check. AdRequestHelper
     * sends its skip and reset events this way.
     */
    public final void sendCustomEvent(String code, Function1<? super Map<String, String>, Unit> mapRunnable) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(mapRunnable, "mapRunnable");
        Map params = new LinkedHashMap();
        mapRunnable.invoke(params);
        SettingsEditor editor = EditorHelper.openEditor(code);
        editor.putAll(params);
        editor.apply();
    }

    public static final void sendUpdateConfig(String result, String cver, int errId2){
        // The event is flagged with 1 and not applied, whatever the sandbox setting.
        SettingsEditor editor = EditorHelper.openEditor("ad_mediator_update_config");
        editor.putString("result", result);
        editor.putString("cver", cver);
        editor.putString("errmsg", String.valueOf(errId2));
        editor.setFlags(1);
    }
}
