/*
 * Handles broadcasts from the player notification's buttons by turning each intent action into a
 * PlayerController call. onReceive stores the delivering context in appContext before it
 * dispatches. The click and close actions need that context to launch an activity or to stop
 * VideoPlayerService, so handleAction depends on onReceive, or some earlier assignment of
 * appContext, having run first.
 */
package com.galrifen.videoplayer.feature.player.ui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.FileUtil;
import app.media.core.player.module.base.util.ActivityLauncher;
import player.callback.PlayerController;

public final class NotificationReceiver extends BroadcastReceiver {

    public String lastAction;
    public Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;
        final String action = intent.getAction();
        // lastAction is filled only while FileUtil.isEmpty reports it empty, so it keeps the first
        // action seen rather than the latest one.
        if (FileUtil.isEmpty(lastAction)) {
            lastAction = action;
        }
        handleAction(action);
    }

    public final void handleAction(String action) {
        final PlayerController playerController = PlayerController.getInstance();
        // Switching on a null action throws NullPointerException, and any action not listed falls
        // to default and is ignored.
        switch (action) {
            case "notify_click":
                playerController.returnToPlayerActivity();
                if (appContext == null) {
                    throw new NullPointerException();
                }
                ActivityLauncher.launch(appContext);
                break;
            case "notify_close":
                playerController.backToVideo(false);
                VideoPlayerService.ServiceLauncher launcher = VideoPlayerService.Companion;
                if (appContext == null) {
                    throw new NullPointerException();
                }
                launcher.stop(appContext);
                break;
            case "notify_next":
                playerController.nextVideo();
                break;
            case "notify_pre":
                playerController.previousVideo();
                break;
            case "notify_toggle":
                playerController.togglePlayFrom("notification");
                break;
            default:
                break;
        }
    }

    public NotificationReceiver() {
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
