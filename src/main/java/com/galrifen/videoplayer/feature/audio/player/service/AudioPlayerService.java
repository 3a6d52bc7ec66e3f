/*
 * Runs audio playback as a foreground service and hands clients a PlayerBinder to control it.
 * onCreate builds the notification, registers it as the AudioPlayerManager listener, enters the
 * foreground and then starts itself. Every binder method forwards to the AudioPlayerManager or
 * PlaylistManager singletons, or to SleepTimer, so all bound clients act on the same shared player
 * state. Teardown clears the notification and leaves the foreground, and removing the app's task
 * stops playback and the service.
 */
package com.galrifen.videoplayer.feature.audio.player.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galrifen.videoplayer.feature.audio.player.AudioPlayerApplication;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import audio.player.ipc.AudioClient;
import app.audio.manager.AudioPlayerManager;
import app.audio.manager.PlaylistManager;
import com.media.player.feature.audio.playback.notify.AudioNotification;
import app.player.sleep.SleepTimer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public class AudioPlayerService extends Service {
    /**
     * Written only by registerListener. It holds the client's AudioClient, which is also passed to
     * AudioPlayerManager.setService.
     */
    public AudioClient playerEngine;
    /**
     * Created in onCreate and used from then on. onDestroy and registerListener still null-check
     * it.
     */
    public AudioNotification notificationHelper;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means that if the system kills the process, the service is not
        // recreated unless start intents are pending, so playback does not come back on its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new PlayerBinder, but they all forward to the same singletons.
        return new PlayerBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The helper doubles as the manager's listener, so the manager's callbacks go to the
        // notification.
        this.notificationHelper = new AudioNotification();
        AudioPlayerManager.getInstance().setListener(this.notificationHelper);
        // init also creates the channel, which must exist before the notification is built and
        // posted on Android 8 and later. Keep init ahead of showNotification and startForeground.
        this.notificationHelper.init(AudioPlayerApplication.getInstance());
        int notify_id = AudioNotification.getNotificationId();
        this.notificationHelper.showNotification();
        Notification notification = this.notificationHelper.getNotification();
        // Enters the foreground with the notification that showNotification just prepared, under
        // the helper's id.
        startForeground(notify_id, notification);
        Intent intent = new Intent(this, AudioPlayerService.class);
        // Starting itself as a started service keeps it running after clients unbind. On Android 8
        // and later this call can throw IllegalStateException while the app is in the background;
        // the exception is swallowed so onCreate still completes.
        try {
            startService(intent);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationHelper != null) {
            notificationHelper.clear();
        }
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Playback is stopped through the manager before stopSelf, so nothing keeps playing after
        // the task is swiped away.
        AudioPlayerManager.getInstance().stop();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

   /**
    * Several methods forward to manager calls under other names: removeAt seeks, setPlayMode sets
    * the volume, enqueue removes the audio, clearPlaylist switches the loop mode, setShuffle sets
    * play-when-ready and getCurrentPosition returns getState. Callers get these forwarded effects.
    */
   public class PlayerBinder extends audio.player.ipc.PlayerBinder.PlayerBinderStub {

        // pauses playback once the sleep timer has run out
        public Function1<Long, Unit> progressListener = new Function1<Long, Unit>() {
            @Override
            public Unit invoke(Long aLong) {
                // Values above zero are ignored. Returning null satisfies the Function1<Long,
                // Unit> signature from Java.
                if (aLong <= 0) {
                    AudioPlayerManager.getInstance().pausePlayer();
                }
                return null;
            }
        };

        @Override
        public void registerListener(AudioClient playerEngine) {
            // This is the only place the manager receives the client's AudioClient.
            AudioPlayerService.this.playerEngine = playerEngine;
            AudioPlayerManager.getInstance().setService(AudioPlayerService.this.playerEngine);
            if (notificationHelper != null) {
                notificationHelper.refreshCurrentAudio();
            }

        }

        @Override
        public void play(AudioInfoBean audio) {
            // A null audio is dropped instead of being passed to prepareAudio.
            if (audio != null) {
                AudioPlayerManager.getInstance().prepareAudio(audio);
            }
        }

        @Override
        public void removeAt(int seek) {
            AudioPlayerManager.getInstance().seekTo(seek);
        }

        @Override
        public void setPlayMode(int volume) {
            AudioPlayerManager.getInstance().setVolume(volume);
        }

        @Override
        public void stop() {
            // stop calls stopPlayback, while destroy below calls the manager's stop, which is the
            // same call onTaskRemoved makes.
            AudioPlayerManager.getInstance().stopPlayback();
        }

        @Override
        public void destroy() {
            AudioPlayerManager.getInstance().stop();
        }

        @Override
        public void next() {
            AudioPlayerManager.getInstance().playFromPlaylist(true);
        }

        @Override
        public void pause() {
            AudioPlayerManager.getInstance().pausePlayer();
        }

        @Override
        public void previous() {
            AudioPlayerManager.getInstance().playPrevious();
        }

        @Override
        public void resume() {
            AudioPlayerManager.getInstance().resumePlayer();
        }

        @Override
        public AudioInfoBean getCurrentAudio() {
            return AudioPlayerManager.getInstance().getCurrentAudio();
        }

        @Override
        public List<AudioInfoBean> getPlaylist() {
            return AudioPlayerManager.getInstance().getPlaylist();
        }

        @Override
        public int getCurrentPosition() {
            return AudioPlayerManager.getInstance().getState();
        }

        @Override
        public void appendToPlaylist(List<AudioInfoBean> list) {
            AudioPlayerManager.getInstance().savePlaylist(list);
        }

        @Override
        public void setPlaylist(List<AudioInfoBean> audios, AudioInfoBean selectedAudio) {
            AudioPlayerManager.getInstance().setPlaylist(audios, selectedAudio);
        }

        @Override
        public void enqueue(AudioInfoBean audio) {
            AudioPlayerManager.getInstance().removeAudio(audio);
        }

        @Override
        public void playItem(AudioInfoBean track, boolean moveToTop) {
            // Only inserts into PlaylistManager, honouring moveToTop. No playback is started here.
            PlaylistManager.getInstance().insertAudio(track, moveToTop);
        }

        @Override
        public int getPlayMode() {
            return PlaylistManager.getInstance().getLoopMode();
        }

        @Override
        public void clearPlaylist() {
            PlaylistManager.getInstance().switchLoopMode();
        }

        @Override
        public void setShuffle(boolean playWhenReady) {
            AudioPlayerManager.getInstance().setPlayWhenReady(playWhenReady);
        }

        @Override
        public void setRepeatRange(long sleepTime, long createTime) {
            // The times are set first so that isRunning reflects them. The listener is attached
            // while the timer runs and detached otherwise, so a cancelled timer no longer pauses
            // playback.
            SleepTimer.setSleepTime(sleepTime, createTime);
            if (SleepTimer.isRunning()) {
                SleepTimer.addListener(progressListener);
            } else {
                SleepTimer.removeListener(progressListener);
            }
        }
    }

}
