/*
 * Android service that hosts audio playback. On creation it shows a foreground notification, and
 * its AudioNotifier listens to AudioPlayerManager. Clients bind to receive a PlayerBinder, which
 * implements the IAudioService stub and forwards each call to the AudioPlayerManager or
 * AudioQueueManager singletons, or to SleepTimer. Playback state therefore lives in those
 * singletons, not in the service. When the app task is removed, the player is released and the
 * service stops itself.
 */
package com.ixnobex.feature.audio.player.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import core.media.feature.audio.player.IAudioService;
import core.media.feature.audio.player.ServiceCallback;
import core.media.feature.audio.player.callback.ProgressCallback;
import core.media.feature.audio.player.manager.AudioPlayerManager;
import core.media.feature.audio.player.manager.AudioQueueManager;
import core.media.feature.audio.player.ui.AudioNotifier;
import core.media.feature.common.service.timer.SleepTimer;

import com.ixnobex.feature.audio.player.AudioPlayerApplication;
import com.ixnobex.feature.audio.player.model.AudioInfoBean;

import g.Unit;
import g.f.a.Function1;

import java.util.List;

/**
 * 音频播放相关
 */
public class AudioPlayerService extends Service {

    /**
     * Holds the most recently registered client callback; registerCallback overwrites it on each
     * call.
     */
    public ServiceCallback listener;

    public AudioNotifier notifier;

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayerBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new AudioNotifier();
        // The notifier is registered with the player manager before it is initialized and shown,
        // so playback changes reach the notification.
        AudioPlayerManager.getInstance().addListener(notifier);
        notifier.init(AudioPlayerApplication.getApplication());
        notifier.show();

        // Promotes the service to the foreground with the notifier's notification, then starts
        // itself so it stays started after clients unbind. An IllegalStateException from
        // startService is ignored, so creation still completes.
        startForeground(AudioNotifier.getNotificationId(), notifier.getNotification());
        Intent aIntent = new Intent(AudioPlayerService.this, AudioPlayerService.class);
        try {
            startService(aIntent);
        } catch (IllegalStateException ex) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notifier != null) {
            notifier.hide();
        }
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Swiping the app away releases the player before the service stops itself.
        AudioPlayerManager.getInstance().release();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until a
        // client starts or binds to it again.
        return START_NOT_STICKY;
    }

    public class PlayerBinder extends IAudioService.Stub {

        /**
         * Each binder creates one progress callback from itself, so setSleepTimer can add and
         * later remove the very same instance from SleepTimer.
         */
        public Function1<Long, Unit> progressListener = new ProgressCallback(this);

        @Override
        public void updatePlaylist(List<AudioInfoBean> list) {
            AudioPlayerManager.getInstance().updatePlaylist(list);
        }

        @Override
        public void removeAudio(AudioInfoBean info) {
            AudioPlayerManager.getInstance().removeAudio(info);
        }

        @Override
        public void resume() {
            AudioPlayerManager.getInstance().resume();
        }

        @Override
        public void pause() {
            AudioPlayerManager.getInstance().pause();
        }

        @Override
        public void previous() {
            AudioPlayerManager.getInstance().previous();
        }

        @Override
        public void destroy() {
            AudioPlayerManager.getInstance().release();
        }

        @Override
        public void seekTo(int d) {
            AudioPlayerManager.getInstance().seekTo(d);
        }

        @Override
        public void next() {
            AudioPlayerManager.getInstance().playNext(true);
        }

        @Override
        public void playFromList(List<AudioInfoBean> list, AudioInfoBean info) {
            AudioPlayerManager.getInstance().playFromList(list, info);
        }

        @Override
        public void playAudio(AudioInfoBean info) {
            // A null track is dropped here instead of being passed to the manager.
            if (info != null) {
                AudioPlayerManager.getInstance().playAudio(info);
            }
        }

        @Override
        public int getPlayState() {
            return AudioPlayerManager.getInstance().getPlayState();
        }

        @Override
        public void registerCallback(ServiceCallback callback) {
            // The callback replaces the listener field and is also added to the manager's
            // listeners; after that the notifier is told that a client has connected.
            listener = callback;
            AudioPlayerManager.getInstance().addListener(listener);
            if (notifier != null) {
                notifier.onServiceConnected();
            }
        }

        @Override
        public void addToQueue(AudioInfoBean info, boolean persist) {
            AudioQueueManager.getInstance().addToQueue(info, persist);
        }

        @Override
        public int getQueueState() {
            return AudioQueueManager.getInstance().getQueueState();
        }

        @Override
        public List<AudioInfoBean> getPlaylist() {
            return AudioPlayerManager.getInstance().getPlaylist();
        }

        @Override
        public AudioInfoBean getCurrentAudio() {
            return AudioPlayerManager.getInstance().getCurrentAudio();
        }

        @Override
        public void setSleepTimer(long leftTime, long currentTime) {
            // After scheduling, whether the timer is running decides the listener's fate:
            // progressListener is attached if it is, detached if not. For example, a schedule that
            // leaves the timer stopped also removes a listener added by an earlier call.
            SleepTimer.schedule(leftTime, currentTime);
            if (SleepTimer.isRunning()) {
                SleepTimer.addListener(progressListener);
            } else {
                SleepTimer.removeListener(progressListener);
            }
        }

        @Override
        public void setPlayMode(int id) {
            AudioPlayerManager.getInstance().setPlayMode(id);
        }

        @Override
        public void setLooping(boolean enabled) {
            AudioPlayerManager.getInstance().setLooping(enabled);
        }

        @Override
        public void stopPlayback() {
            AudioPlayerManager.getInstance().stopPlayback();
        }

        @Override
        public void refreshQueue() {
            AudioQueueManager.getInstance().refreshQueue();
        }
    }
}
