/*
 * Handles an install-referrer broadcast by reading the "referrer" extra, logging it and passing it
 * to the referrer store, then sends a "get_gp_refere" stats event on every call.
 */
package com.ixnobex.feature.channel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import shared.kit.common.util.log.LogUtil;
import shared.kit.module.channel.referrer.ReferrerStore;
import shared.kit.module.stats.event.EventBuilder;
import shared.kit.module.stats.tracker.EventFactory;

public class GpReferrerBroadcastReceiver extends BroadcastReceiver {

  public static String TAG = "GpReferrerBroadcastReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    LogUtil.log(TAG, "Received Google play install event >>>>>>");
    Bundle extras = intent.getExtras();
    // Stays empty when the intent has no extras, so the event still goes out with an empty
    // referer; getString yields null if the key is absent.
    String referrer ="";

    if (extras != null) {
      referrer = extras.getString("referrer");
      LogUtil.log(TAG, "Received referrer is = " + referrer );
      ReferrerStore.getInstance().handleReferrer(referrer);
    }
    EventBuilder event = EventFactory.create("get_gp_refere");
    event.put("referer", referrer);
    event.send();
  }
}
