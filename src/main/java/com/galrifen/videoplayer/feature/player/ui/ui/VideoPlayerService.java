/*
 * Runs the player as a started foreground service tied to the audio notification. onCreate builds
 * the notification, puts the service in the foreground with it and registers that notification
 * object with PlayerController; onDestroy removes the registration and the notification. Other
 * code starts and stops the service through ServiceLauncher: start pings any resolved Notifier
 * before calling startService, and stop calls stopService.
 */
package com.galrifen.videoplayer.feature.player.ui.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.player.callback.Notifier;
import player.callback.PlayerController;
import app.player.overlay.AudioNotification;
import app.settings.provider.ServiceResolver;

public final class VideoPlayerService extends Service {
    private final int NOTIFICATION_ID = 101;
    public static final VideoPlayerService.ServiceLauncher Companion = new VideoPlayerService.ServiceLauncher();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudioNotification.Companion.instance().createNotification(this);
        // The notification has to be built before startForeground, which posts it under
        // NOTIFICATION_ID.
        this.startForeground(this.NOTIFICATION_ID, AudioNotification.Companion.instance().getNotification());
        PlayerController.getInstance().setAdController(AudioNotification.Companion.instance());
        // The service already exists at this point, so this startService only delivers
        // onStartCommand to this same instance and repeats the Notifier ping.
        Companion.start(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY
        return 2;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Stops the service when the user removes the app's task.
        this.stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerController.getInstance().removeAdController();
        this.stopForeground(true);
    }

    public static final void start(Context context) {
        Companion.start(context);
    }

    public static final void stop(Context context) {
        Companion.stop(context);
    }

    public static final class ServiceLauncher {
        public final void start(Context context) {
            Notifier notifier = ServiceResolver.resolve(Notifier.class);
            if (notifier != null) {
                notifier.notifyChanged();
            }

            context.startService(new Intent(context, VideoPlayerService.class));
        }

        public final void stop(Context context) {
            context.stopService(new Intent(context, VideoPlayerService.class));
        }

        public ServiceLauncher() {
        }
    }
}
