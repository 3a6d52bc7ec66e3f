/*
 * Counts ad request failures per price level and stops requests for a level for some days once
 * failures reach a threshold. Each skip halves the threshold and doubles the skip length, within a
 * floor and a cap. recordRequest updates per-level counters in lazily opened preferences, while
 * thresholds and day counts come from a lazily opened settings store with hard-coded defaults.
 * isRequestSkipped checks the stored end time before a request is made. Both entry points parse
 * the level from the request's ext JSON and ignore requests whose level is not "high" or "middle".
 */
package ad.mediator.stat;

import android.content.SharedPreferences;

import app.settings.api.SettingsStore;

import com.galrifen.videoplayer.feature.ad.mediator.entity.AdRequest;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 规则
 * {pricelevel}_first_check_count 首次设置的阈值，默认8
 * {pricelevel}_current_check_count 更新的阈值
 *
 * {pricelevel}_fail_count 当前的失败次数
 *
 * {pricelevel}_first_skip_day 首次设置的跳过天数 默认1
 * {pricelevel}_current_skip_day
 * {pricelevel}_max_skip_day 最大跳过天数，默认20
 *
 * {pricelevel}_skip_load_end 跳过拉取的结束时间，毫秒数，如果为0或者小于当前时间，说明已经过期
 */
public final class AdRequestHelper {

    /**
     * 该价格等级仍在跳过拉取的时间内时返回true
     */
    public final static boolean isRequestSkipped(AdRequest adRequest){
        // Levels other than high or middle parse to null, so those requests are never skipped.
        String priceLevel = INSTANCE.parsePrice(adRequest != null ? adRequest.getExt() : null);
        if (priceLevel != null) {
            long endTime = INSTANCE.getSkipLoadEndTime(priceLevel);
            // The comparison is strict, so requests go through again once the clock reaches the
            // stored end, or when the end is 0 after a reset.
            if (endTime > System.currentTimeMillis()) {
                return true;
            }
        }

        return false;
    }

    public final static void recordRequest(AdRequest adRequest, boolean success){
        // Mask 4 makes this path pass cver 0, so a failure counts only when its platform resolves
        // to 0 in isPlatformMatched.
        recordRequest$default(adRequest, success, 0, 4, null);
    }
    /**
     * 记录请求结果：成功时重置记录；失败次数达到阈值时，在若干天内跳过该价格等级的请求，
     * 同时阈值减半（不低于最小阈值），跳过天数翻倍（不超过最大天数）
     */
    public final static void recordRequest(AdRequest adRequest, boolean success, int cver ){
        String priceLevel = INSTANCE.parsePrice(adRequest != null ? adRequest.getExt() : null);
        if (priceLevel != null) {
            // Success is not checked against the skip window: it clears the counters and the end
            // time, which ends an active skip early.
            if (success) {
                AdLog.debug("RequestHelper", "recordRequest -> "+priceLevel+" success");
                INSTANCE.resetRecord(priceLevel);
            }else {
                long endTime = INSTANCE.getSkipLoadEndTime(priceLevel);
                // Failures reported while the level is skipped are dropped, so they never count
                // toward the next threshold.
                if (endTime > System.currentTimeMillis()) {
                    // 如果已经跳过了这个要被拉取的广告了，那么就不继续记录了，直接抛弃掉
                    AdLog.debug("RequestHelper", "recordRequest -> "+priceLevel+" already skip request ad");
                    return;
                }
                String platform = adRequest != null ? adRequest.getPlatform() : null;
                // Only failures from a platform whose resolved code equals cver are counted.
                if (INSTANCE.isPlatformMatched(platform, cver)) {
                    // IntRef lets the anonymous callback below read the count that is later zeroed
                    // in the same method.
                    Ref.IntRef failCount = new Ref.IntRef();
                    failCount.element = INSTANCE.getFailCount(priceLevel) + 1;
                    int checkCount = INSTANCE.getCurrentCheckCount(priceLevel);
                    AdLog.debug("RequestHelper", "recordRequest -> "+priceLevel+" failCount:"+failCount.element+", checkCount:"+checkCount);
                    // Worked example with the defaults (check 8, min 4, skip 1 day, max 20). The
                    // 8th failure sets the threshold to max(4, 8/2)=4, skips 1 day and stores skip
                    // day 2. After that expires, 4 more failures skip 2 days, then 4, 8 and 16
                    // days, and 20 from then on because min(20, 32)=20.
                    if (failCount.element >= checkCount) {
                        //如果失败的次数大于等于了阈值，检查阈值减半
                        int newCheckCount = Math.max(INSTANCE.getMinCheckCount(priceLevel), checkCount / 2);
                        INSTANCE.saveCurrentCheckCount(priceLevel, newCheckCount);
                        int skipDay = INSTANCE.getCurrentSkipDay(priceLevel);
                        // The 24L operand makes the product long, so large day counts cannot
                        // overflow int; one day adds 86,400,000 ms.
                        INSTANCE.saveSkipLoadEndTime(priceLevel
                            , System.currentTimeMillis() + skipDay * 24L * 60 * 60 * 1000L);
                        int newSkipDay = Math.min(INSTANCE.getMaxSkipDay(priceLevel), skipDay * 2);
                        INSTANCE.saveCurrentSkipDay(priceLevel, newSkipDay);

                        // 上传一个跳过
                        AdStats.INSTANCE.sendCustomEvent("ad_request", new Function1<Map<String, String>, Unit>(){
                            @Override
                            public Unit invoke(Map<String, String> map) {
                                Intrinsics.checkParameterIsNotNull(map, "map");
                                map.put("act", "skip");
                                // The object field shows the failure count that reached the
                                // threshold and the days of this skip, e.g. "fail:8,skip:1".
                                map.put("object", "fail:"+failCount.element+",skip:"+skipDay);
                                return Unit.INSTANCE;
                            }
                        });

                        // Zeroed only after sendCustomEvent returns; that method runs the callback
                        // before returning, so the event still carries the count that triggered
                        // the skip.
                        failCount.element = 0;
                    }
                    // Runs for every counted failure and stores either the incremented count or 0
                    // once a skip has started.
                    INSTANCE.saveFailCount(priceLevel, failCount.element);
                }else {
                    AdLog.debug("RequestHelper", "recordRequest -> not need to recode");
                }
            }
        }
    }

    /**
     * Looks up an int stored under the platform name itself, falls back to fixed codes for admob
     * and facebook, and compares the result to cver. A null platform, or any other name with no
     * stored value, resolves to -1.
     */
    public final boolean isPlatformMatched(String platform, int cver) {
        int cHost = -1;
        if (platform != null) {
            SettingsStore store = INSTANCE.getConfig2();
            cHost = store != null ? store.getInt(platform, -1) : -1;
        }

        if (cHost == -1 && platform != null) {
            // Each hash case is confirmed with equals, so a different string with the same hash
            // keeps -1.
            switch (platform.hashCode()) {
                case 92668925:
                    if (platform.equals("admob")) {
                        cHost = 3;
                    }
                    break;
                case 497130182:
                    if (platform.equals("facebook")) {
                        cHost = 1001;
                    }
                    break;
            }
        }

        return cHost == cver;
    }

    /**
     * Returns a level to its starting state: fail count 0, no skip, and the first threshold and
     * skip day from settings, so halving and doubling start over. The reset event is sent only
     * after failures; for example, 3 failures and then a success send object "3".
     */
    public final void resetRecord(String priceLevel) {
        int failCount = getFailCount(priceLevel);
        if (failCount > 0) {
            // 上传一个重置
            AdStats.INSTANCE.sendCustomEvent("ad_request", new ResetRecordParams(failCount));
        }
        saveFailCount(priceLevel,0);
        saveSkipLoadEndTime(priceLevel, 0);
        saveCurrentCheckCount(priceLevel, getFirstCheckCount(priceLevel));
        saveCurrentSkipDay(priceLevel, getFirstSkipDay(priceLevel));
    }

    /**
     * Only text that starts with "{" is parsed, and malformed JSON is logged and treated like a
     * missing price. optString gives an empty string when "price" is absent, and that, like any
     * value other than high or middle, returns null.
     */
    public final String parsePrice(String ext){
        String price = "";
        if (ext != null && StringsKt.startsWith$default(ext, "{", false, 2, (Object) null)) {
            try {
                JSONObject jSONObject = new JSONObject(ext);
                String optString = jSONObject.optString("price");
                Intrinsics.checkExpressionValueIsNotNull(optString, "JSONObject(content).optString(KEY_PRICE)");
                price = optString;
            } catch (Exception e) {
                AdLog.error("JsonParser", "parseJson: " + e.getLocalizedMessage());
            }
        }

        if (Intrinsics.areEqual(price, "high")) {
            return price;
        } else {
            if (Intrinsics.areEqual(price, "middle")) {
                return price;
            }
            return null;
        }
    }

    /**
     * Formats times for the debug log in saveSkipLoadEndTime. A new SimpleDateFormat is built on
     * each call because instances are not thread-safe, and the Calendar uses the device's default
     * time zone.
     */
    public final String formatTime(long time){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
        calendar.setTimeInMillis(time);
        String timeStr = dateFormat.format(calendar.getTime());
        Intrinsics.checkExpressionValueIsNotNull(timeStr, "format.format(calendar.time)");
        return timeStr;
    }


    /**
     * Falls back to the first threshold from settings until a value is saved. A changed remote
     * first value therefore reaches a level only while that level is unsaved or right after a
     * reset.
     */
    public final int getCurrentCheckCount(String priceLevel) {
        SharedPreferences sp = getSharedPrefs();
        // 此处需要读取的阈值，不能读第一次的，而是最新的
        int currCheckCount = sp.getInt(priceLevel + "_current_check_count"
            , getFirstCheckCount(priceLevel));
        return currCheckCount;
    }

    public final void saveCurrentCheckCount(String priceLevel, int count) {
        AdLog.debug("RequestHelper", "recodeCurrentCheckCount -> "+priceLevel+" count = "+count);
        SharedPreferences sp = getSharedPrefs();
        // Keys are the level plus a suffix, e.g. "high_current_check_count"; each save applies its
        // own edit, so the keys are not updated together.
        sp.edit().putInt(priceLevel + "_current_check_count", count).apply();
    }

    public final int getFailCount(String priceLevel) {
        SharedPreferences sp = getSharedPrefs();
        // A missing counter reads as 0.
        int failCount = sp.getInt(priceLevel + "_fail_count", 0);
        return failCount;
    }

    public final void saveFailCount(String priceLevel, int count) {
        AdLog.debug("RequestHelper", "recordFailCount -> "+priceLevel+" count = "+count);
        SharedPreferences sp = getSharedPrefs();
        sp.edit().putInt(priceLevel + "_fail_count", count).apply();
    }

    public final long getSkipLoadEndTime(String priceLevel){
        SharedPreferences prefs = getSharedPrefs();
        // 0 means no skip is recorded, and isRequestSkipped treats it as expired.
        long endTime = prefs.getLong(priceLevel + "_skip_load_end", 0);
        return endTime;
    }

    public final void saveSkipLoadEndTime(String priceLevel, long l) {
        AdLog.debug("RequestHelper", "recodeSkipLoadEndTime -> "+priceLevel+" time = "+formatTime(l));
        SharedPreferences sp = getSharedPrefs();
        sp.edit().putLong(priceLevel + "_skip_load_end", l).apply();
    }

    public final int getCurrentSkipDay(String priceLevel) {
        SharedPreferences sp = getSharedPrefs();
        // Falls back to the first skip day from settings, the same way the threshold does.
        int skipDay = sp.getInt(priceLevel + "_current_skip_day", getFirstSkipDay(priceLevel));
        return skipDay;
    }

    public final void saveCurrentSkipDay(String priceLevel, int day) {
        AdLog.debug("RequestHelper", "recodeCurrentSkipDay -> "+priceLevel+" days = "+day);
        SharedPreferences sp = getSharedPrefs();
        sp.edit().putInt(priceLevel + "_current_skip_day", day).apply();
    }

    /**
     * The config getters read per-level keys from the settings store and use the hard-coded
     * default both when the store is null and when the key is absent.
     */
    public final int getFirstCheckCount(String priceLevel) {
        int firstSkipCheckCount = 8;
        SettingsStore store = getConfig2();
        if (store != null) {
            return store.getInt(priceLevel + "_first_check_count", 8);
        }
        return firstSkipCheckCount;
    }
    /**
     * Floor for the halving in recordRequest; with defaults, a threshold never drops below 4.
     */
    public final int getMinCheckCount(String priceLevel) {
        int firstSkipCounMinCheckCounttCount = 4;
        SettingsStore store = getConfig2();
        if (store != null) {
            return store.getInt(priceLevel + "_min_check_count", 4);
        }
        return firstSkipCounMinCheckCounttCount;
    }
    public final int getFirstSkipDay(String priceLevel) {
        int firstSkipDay = 1;
        SettingsStore store = getConfig2();
        if (store != null) {
            return store.getInt(priceLevel + "_first_skip_day", 1);
        }
        return firstSkipDay;
    }
    /**
     * Cap for the doubling in recordRequest.
     */
    public final int getMaxSkipDay(String priceLevel) {
        int fiMaxSkipDay = 20;
        SettingsStore store = getConfig2();
        if (store != null) {
            return store.getInt(priceLevel + "_max_skip_day", 20);
        }
        return fiMaxSkipDay;
    }

    /**
     * Property metadata for the two lazy values; the getters read these entries, but their results
     * come from the Lazy objects.
     */
    public static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AdRequestHelper.class), "config", "getConfig()Lcom/ixnobex/feature/base/host/IConfigReader;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AdRequestHelper.class), "sp", "getSp()Landroid/content/SharedPreferences;"))};

    /**
     * The first call runs AdRequestConfigProvider to open the settings store, and later calls
     * return the same store.
     */
    public final SettingsStore getConfig2(){
        Lazy lazy = configLazy;
        KProperty property = $$delegatedProperties[0];
        return (SettingsStore)lazy.getValue();
    }

    /**
     * The first call opens the preferences through AdSharedPrefsProvider, and the same instance is
     * reused after that.
     */
    public final SharedPreferences getSharedPrefs(){
        Lazy lazy = spLazy;
        KProperty property = $$delegatedProperties[1];
        return (SharedPreferences)lazy.getValue();
    }

    public static void recordRequest$default(
        AdRequest adRequest,
        boolean success,
        int cver,
        int mask,
        Object marker){
        // Bit 4 of the mask replaces cver with 0 before delegating.
        if ((mask & 4) != 0) {
            cver = 0;
        }

        recordRequest(adRequest, success, cver);
    }

    static {
        INSTANCE = new AdRequestHelper();
        // Kotlin's lazy is synchronized by default, so concurrent first calls open each store
        // once, and nothing is resolved when the class loads.
        Lazy lazy = LazyKt.lazy((Function0)AdRequestConfigProvider.INSTANCE);
        configLazy = lazy;
        lazy = LazyKt.lazy((Function0)AdSharedPrefsProvider.INSTANCE);
        spLazy = lazy;
    }

    public static final AdRequestHelper INSTANCE;


    public static final Lazy configLazy;
    public static final Lazy spLazy;
}
