package app.billing;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Play billing client, a service that can't be had here. Billing is always
 * unavailable: there is no product (no price) and nothing is purchased, so hasNoAdsPurchase()
 * answers false. Only a test's own call to setNoAdsPurchasedForTest can mark the purchase as made.
 */
public final class BillingManager {
    public static final String TAG = "BillingManager";
    /**
     * The one product: removes the ads.
     */
    public static final String SKU_NO_ADS = "vmplayer_no_ads_0.99";

    public static final BillingManager INSTANCE = new BillingManager();

    /**
     * Skus of the purchases owned; empty here.
     */
    public static final MutableLiveData<List<String>> purchases =
            new MutableLiveData<List<String>>(Collections.<String>emptyList());
    public static volatile boolean noAdsPurchased = false;
    public static volatile boolean billingUnavailable = true;

    /**
     * Connects to the billing service. None is reachable here, so billing stays unavailable and the
     * purchase list stays empty.
     */
    public void startBillingConnection() {
        billingUnavailable = true;
        Log.w(TAG, "billing service unavailable");
    }

    public static boolean hasNoAdsPurchase() {
        return noAdsPurchased;
    }

    public static boolean isBillingUnavailable() {
        return billingUnavailable;
    }

    /**
     * Price of the no-ads product; empty, as no product details can be fetched.
     */
    public String getNoAdsPrice() {
        return "";
    }

    /**
     * Starts the purchase of the given sku; with billing unavailable nothing is shown or bought.
     */
    public static void launchBillingFlow(Activity activity, String sku) {
        Log.w(TAG, "launchBillingFlow " + sku + ": billing service unavailable");
    }

    public static LiveData<List<String>> getPurchasesLiveData() {
        return purchases;
    }

    /**
     * For tests only: marks the no-ads product as purchased (or not) and publishes the purchase list.
     */
    public static void setNoAdsPurchasedForTest(boolean purchased) {
        noAdsPurchased = purchased;
        List<String> skus = new ArrayList<>();
        if (purchased) {
            skus.add(SKU_NO_ADS);
        }
        purchases.postValue(skus);
    }
}
