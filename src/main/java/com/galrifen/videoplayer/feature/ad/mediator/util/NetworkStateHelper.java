/*
 * Runs a piece of work once the device has a network connection. When the network is already
 * available, the work runs immediately on the caller's thread. Otherwise a receiver for
 * connectivity-change broadcasts waits until the network becomes available, runs the work, then
 * unregisters itself.
 */
package com.galrifen.videoplayer.feature.ad.mediator.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import kotlin.jvm.internal.Intrinsics;

import ad.mediator.stat.AdLog;
import app.common.util.NetworkUtils;

public final class NetworkStateHelper {

    static {
        new NetworkStateHelper();
    }

    // Runs the block now if the network is up, otherwise once connectivity returns.
    public static final void runWhenNetworkConnected(final Context context, final Runnable block) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(block, "block");
        if (NetworkUtils.isNetworkAvailable(context)) {
            AdLog.debug("ad-manager", "isNetworkConected");
            block.run();
        } else {
            AdLog.debug("ad-manager", "network error, registerReceiver");
            // Each offline call registers its own receiver, so two calls made while offline run
            // both blocks when the network returns. A dynamically registered receiver's onReceive
            // runs on the main thread, so the deferred block runs there.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    // Connectivity broadcasts also arrive on disconnects and network switches, so
                    // availability is checked again and the receiver keeps waiting until it is
                    // true.
                    if (intent != null && Intrinsics.areEqual((Object) intent.getAction(), (Object) "android.net.conn.CONNECTIVITY_CHANGE") && NetworkUtils.isNetworkAvailable(context)) {
                        AdLog.debug("ad-manager", "onReceive, isConected");
                        block.run();
                        // Unregistering after the first run keeps the block from running again on
                        // later connectivity changes.
                        context.unregisterReceiver(this);
                    }
                }
            }, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }
}
