/*
 * Tracks, per placement origin, whether an interstitial ad has been requested so it can be shown
 * later. enqueue marks the origin pending and preloads its ad, or adds the origin to pendingList
 * while Bootstrap is not yet initialized. cancel consumes the pending flag and shows the ad once.
 * Both do nothing for users with the no-ads purchase or when canDownload rejects the origin.
 */
package app.util;

import app.ad.interstitial.InterstitialAdManager;
import app.ads.AdPlacements;
import app.billing.BillingManager;
import app.config2.ProcessConfig;
import app.player.core.main.ui.play.util.FloatPermission;
import app.task.Bootstrap;
import com.galrifen.player.common.QuantumApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadQueue {

    public static HashMap<String, Boolean> pendingMap = new HashMap<>();
    public static List<String> pendingList = new ArrayList<>();

    public static void enqueue(final String origin) {
        if (BillingManager.hasNoAdsPurchase()
                || !canDownload(origin)) {
            return;
        }
        pendingMap.put(origin, true);
        if (Bootstrap.instance.isInitialized()) {
            InterstitialAdManager.preload(origin);
        } else {
            // pendingMap is already set, so a later cancel can still try to show the ad even
            // though no preload ran here.
            pendingList.add(origin);
        }
    }

    public static boolean cancel(String origin) {
        if (BillingManager.hasNoAdsPurchase()
                || !canDownload(origin)) {
            return false;
        }
        // get returns null for an origin never enqueued, so the null check avoids unboxing a null
        // Boolean; clearing the flag first makes a second cancel return false.
        if (pendingMap.get(origin) != null && pendingMap.get(origin)) {
            pendingMap.put(origin, false);
            return InterstitialAdManager.showAdNow(origin);
        } else {
            return false;
        }
    }

    public static boolean canDownload(String origin) {
        // The global show-control switch gates every origin; the float-window placement also needs
        // overlay permission.
        if (!ProcessConfig.INSTANCE.isShowControlEnabled()) {
            return false;
        }
        if (AdPlacements.FLOAT_WINDOW.equals(origin)) {
            return FloatPermission.canDrawOverlay(QuantumApplication.getInstance());
        }
        return true;
    }

    public static List<String> getPendingList() {
        return pendingList;
    }
}
