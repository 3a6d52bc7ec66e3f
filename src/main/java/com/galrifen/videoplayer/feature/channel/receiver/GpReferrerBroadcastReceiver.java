/*
 * Handles the install referrer broadcast. It reads the "referrer" extra and passes it to
 * InstallManager.notifyChannel, then stores it under "referer" in the "get_gp_refere" settings.
 */
package com.galrifen.videoplayer.feature.channel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.install.impl.InstallManager;
import app.common.log.AppLogger;

public class GpReferrerBroadcastReceiver extends BroadcastReceiver {
    public static String TAG = "GpReferrerBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.log(TAG, "Received Google play install event >>>>>>", new Object[0]);
        String referer = "";
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // If the extras lack "referrer", getString returns null, and that null is passed on
            // and stored.
            referer = extras.getString("referrer");
            AppLogger.log(TAG, "Received referrer is = " + referer, new Object[0]);
            InstallManager.getInstance().notifyChannel(referer);
        }

        // The write runs even without extras, storing "" and so replacing any earlier value.
        SettingsEditor editor = EditorHelper.openEditor("get_gp_refere");
        editor.putString("referer", referer);
        editor.apply();
    }
}
