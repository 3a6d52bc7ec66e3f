/*
 * Answers bucket and flag queries for the app. The bucket comes from the ISPNetworkManager
 * resolved through ServiceResolver until switchBucket is first called; after that, getBucket uses
 * a local counter taken modulo 4. isBucketZero through isBucketThree always ask the service and
 * ignore that counter. The screen-switch and developer-mode flags live in preferences, and
 * enabling developer mode also posts an event on the default EventBus.
 */
package app.config2;

import app.network.ISPNetworkManager;
import app.player.base.PlayerEvent;
import app.player.base.util.ToastUtils;
import app.settings.provider.ServiceResolver;
import app.util.PreferencesUtils;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public final class AppConfig {
    /**
     * -1 means no manual switch has happened yet; switchBucket increments it, so the first switch
     * gives bucket 0 and the fifth gives 4 % 4 = 0 again.
     */
    public static int bucketIndex = -1;
    
    public static final AppConfig INSTANCE = new AppConfig();
    
    /**
     * 获取当前桶编号
     */
    public static int getBucket() {
        if (bucketIndex != -1) {
            return bucketIndex % 4; // 手动切换过时，取模得到0-3的桶编号
        }
        ISPNetworkManager iSPNetworkManager = ServiceResolver.resolve(ISPNetworkManager.class);
        // Throws if ServiceResolver returns null, so a missing service fails here instead of
        // yielding a bucket.
        Intrinsics.checkExpressionValueIsNotNull(iSPNetworkManager, "ISPService.getService(IS\u2026tworkManager::class.java)");
        return iSPNetworkManager.getBucket();
    }
    
    /**
     * 是否自动切换屏幕
     */
    public static boolean isAutoSwitchScreen() {
        // Defaults to true when the preference has never been stored.
        Boolean autoSwitchScreen = PreferencesUtils.getBoolean("auto_switch_screen", true);
        Intrinsics.checkExpressionValueIsNotNull(autoSwitchScreen, "PreferencesUtils.getBool\u2026AUTO_SWITCH_SCREEN, true)");
        return autoSwitchScreen;
    }
    
    /**
     * 启用开发者模式
     */
    public static void enableDevMode() {
        PreferencesUtils.putBoolean("dev_mode", true);
        // The preference write comes before the post, so subscribers to "enter_dev_mode" are
        // notified only after putBoolean has returned.
        EventBus.getDefault().post(new PlayerEvent("enter_dev_mode"));
    }
    
    /**
     * 是否是开发者模式
     */
    public static boolean isDevMode() {
        Boolean devMode = PreferencesUtils.getBoolean("dev_mode", false);
        Intrinsics.checkExpressionValueIsNotNull(devMode, "PreferencesUtils.getBool\u2026          false\n        )");
        return devMode;
    }
    
    /**
     * 是否属于 VidPlayer 系列
     */
    public static boolean isVidPlayerFamily() {
        // Both the list and the checked name are fixed, and "vdmplayer" is not among the three
        // entries, so this returns false.
        return ArraysKt.contains(new String[]{"vidplayer", "vxplayer", "vdmedia"}, "vdmplayer");
    }
    
    /**
     * 不属于 Playit 系列
     */
    public static boolean isNotPlayitVariant() {
        // Also fixed: "vdmplayer" is not in this list, so this returns true.
        return !ArraysKt.contains(new String[]{"playitGp", "playitVid"}, "vdmplayer");
    }
    
    /**
     * 是否处于0号或1号桶
     */
    public static boolean isBucketLow() {
        // Goes through getBucket, so unlike the isBucketX methods it follows a manual switch.
        int bucket = getBucket();
        return bucket == 0 || bucket == 1;
    }
    
    public final void switchBucket() {
        bucketIndex++;
        // Shows the bucket getBucket now returns; for example, bucketIndex 6 shows 2.
        ToastUtils.showToastOnMain("当前桶" + (bucketIndex % 4));
    }
    
    public final boolean isBucketZero() {
        ISPNetworkManager iSPNetworkManager = ServiceResolver.resolve(ISPNetworkManager.class);
        Intrinsics.checkExpressionValueIsNotNull(iSPNetworkManager, "ISPService.getService(IS\u2026tworkManager::class.java)");
        return iSPNetworkManager.getBucket() == 0;
    }
    
    public final boolean isBucketOne() {
        ISPNetworkManager iSPNetworkManager = ServiceResolver.resolve(ISPNetworkManager.class);
        Intrinsics.checkExpressionValueIsNotNull(iSPNetworkManager, "ISPService.getService(IS\u2026tworkManager::class.java)");
        return iSPNetworkManager.getBucket() == 1;
    }
    
    public final boolean isBucketTwo() {
        ISPNetworkManager iSPNetworkManager = ServiceResolver.resolve(ISPNetworkManager.class);
        Intrinsics.checkExpressionValueIsNotNull(iSPNetworkManager, "ISPService.getService(IS\u2026tworkManager::class.java)");
        return iSPNetworkManager.getBucket() == 2;
    }
    
    public final boolean isBucketThree() {
        ISPNetworkManager iSPNetworkManager = ServiceResolver.resolve(ISPNetworkManager.class);
        Intrinsics.checkExpressionValueIsNotNull(iSPNetworkManager, "ISPService.getService(IS\u2026tworkManager::class.java)");
        return iSPNetworkManager.getBucket() == 3;
    }

    public static boolean isFeatureOff() {
        return false;
    }

    public static boolean isDebugOff() {
        return false;
    }
}
