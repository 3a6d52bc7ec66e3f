package app.billing;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Play billing client, a service that can't be had here. The connection
 * succeeds, so the app offers its no-ads item, but the store answers unpaid: there is no product
 * (no price), no purchase can be made and nothing is purchased, so hasNoAdsPurchase() answers
 * false.
 */
public final class BillingManager {
    public static final String TAG = "BillingManager";
    public static final BillingManager INSTANCE = new BillingManager();

    /**
     * Skus of the purchases owned; empty here.
     */
    public static final MutableLiveData<List<String>> purchases =
            new MutableLiveData<List<String>>(Collections.<String>emptyList());
    public static volatile boolean noAdsPurchased = false;
    public static volatile boolean billingUnavailable = true;

    /**
     * Connects to the billing service: the stand-in connects, with an empty purchase list.
     */
    public void startBillingConnection() {
        billingUnavailable = false;
        Log.w(TAG, "billing stand-in connected: nothing purchased");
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
     * Starts the purchase of the given sku; the stand-in store sells nothing, so nothing is bought.
     */
    public static void launchBillingFlow(Activity activity, String sku) {
        Log.w(TAG, "launchBillingFlow " + sku + ": the stand-in store sells nothing");
    }

    public static LiveData<List<String>> getPurchasesLiveData() {
        return purchases;
    }
}
