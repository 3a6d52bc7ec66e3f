/*
 * Keeps one process-wide client that starts and binds the audio player service, registers an IPC
 * callback when it connects, and passes the service's status, progress and raw-data events on to
 * registered listeners. Service listeners get onReady once the binder arrives and are dropped on
 * disconnect. Each status update also drives play-time accounting: status 1 opens a timed
 * interval, status 2 closes one, and statuses 4, 5 and 6 write a "play_exit" record through
 * PrefCache. Call startService before relying on the binder; stopService unbinds that same
 * connection.
 */
package music.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import app.audio.callback2.PlayerCallback;
import app.audio.manager.PlayerServiceClient;
import app.common.config.ConfigStore;
import app.util.FileUtil;
import app.common.handler.MainHandler;
import player.control.util.Logger;
import app.equalizer.presenter.EqualizerPresenter;
import app.player.base.util.ToastUtils;
import audio.player.ipc.AudioClient;
import audio.player.ipc.PlayerBinder;
import com.galrifen.videoplayer.feature.audio.player.AudioPlayerApplication;
import com.galrifen.videoplayer.feature.audio.player.R;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;
import com.galrifen.videoplayer.feature.audio.player.service.AudioPlayerService;
import com.media.player.feature.audio.playback.util.NotificationHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.ArrayList;

import music.cache.PrefCache;

/**
 * Audio 客户端
 */
public class AudioPlayerClient {
    /**
     * Gets every state, progress and data callback, in the order listeners were added.
     */
    private ArrayList<AudioPlayListener> listeners;
    private ArrayList<PlayerCallback> serviceListeners;

    /**
     * The last status from the service, which stopPlayback reads to tell whether an interval is
     * still open.
     */
    private int playState;

    /**
     * Despite the name, this holds the audio id last logged as "play_begin", not a time; when
     * status 1 arrives with a different id, a new record is written.
     */
    private long playStartTime;
    /**
     * Wall-clock milliseconds of the last status 1; it stays 0 until the first one, which lets
     * status 6 skip the exit record.
     */
    private long resumeTime;
    /**
     * Milliseconds played in closed intervals, summed on status 2 and reset to 0 after each exit
     * record.
     */
    private long accumulatedTime;

    private AudioPlayerClient() {
        playStartTime = 0;
        resumeTime = 0;
        accumulatedTime = 0;
        listeners = new ArrayList<>();
        serviceListeners = new ArrayList<>();
    }

    /**
     * The holder class creates the instance on first access, and JVM class initialization makes
     * that creation happen once.
     */
    public static AudioPlayerClient getInstance() {
        return ClientHolder.instance;
    }

    public void removeServiceListener(PlayerCallback listener) {
        if (serviceListeners != null) {
            serviceListeners.remove(listener);
        }
    }

    public void addServiceListener(PlayerCallback listener) {
        if (serviceListeners != null) {
            serviceListeners.add(listener);
        }
    }

    /**
     * Binder proxy, set when the service connects and nulled when it disconnects.
     */
    private PlayerBinder player;

    private AudioClient playerCallback = new AudioClient.Stub() {
        @Override
        public void onAudioInfo(int audioStatus, AudioInfoBean audioInfo) {
            // Runs before playState is overwritten, so stopPlayback still sees the previous
            // status.
            reportState(audioStatus, audioInfo);
            if (1 == audioStatus) {
                NowPlaying.getInstance().setCurrentAudio(audioInfo);
            }
            playState = audioStatus;
            ConfigStore.putLong("last_play_audio_id", audioInfo.getAudioId());
            // The size is read once per callback, so a listener added during the loop is not
            // called this round.
            for (int i = 0, len = listeners.size(); i < len; i++) {
                listeners.get(i).onPlayStateChanged(audioStatus, audioInfo);
            }
            // Status 4 stops the service, clears the current audio and releases the equalizer;
            // statuses 5 and 6 count a play and release the equalizer; status 8 shows an error
            // toast.
            switch (audioStatus) {
                case 4:
                    AudioPlayerClient.getInstance().stopService(AudioPlayerApplication.getInstance());
                    NotificationHelper.incrementPlayCount();
                    NowPlaying.getInstance().setCurrentAudio(null);
                    EqualizerPresenter.getInstance().release();
                    break;

                case 5:
                    NotificationHelper.incrementPlayCount();
                    EqualizerPresenter.getInstance().release();
                    break;

                case 6:
                    NotificationHelper.incrementPlayCount();
                    EqualizerPresenter.getInstance().release();
                    break;
                case 8:
                    // The toast is posted through MainHandler channel 2 instead of being shown
                    // directly from this callback.
                    MainHandler.post(2, new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(R.string.play_error);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAudioData(byte[] bytes) {
            // Passes the raw bytes to each listener's onData, which does nothing unless
            // overridden.
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onData(bytes);
                }
            }
        }

        @Override
        public void onState(int sessionId) {
            // Each session report installs a preset listener that passes the chosen preset integer
            // to PlayerServiceClient as the play mode, and then hands the session id to the
            // equalizer on MainHandler channel 2.
            EqualizerPresenter.getInstance().setPresetListener(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {
                    PlayerServiceClient.getInstance().setPlayMode(integer);
                    return null;
                }
            });

            MainHandler.post(2, () -> {
                EqualizerPresenter.getInstance().setAudioSessionId(sessionId);
            });
        }

        @Override
        public void onProgress(long currentPos) {
            for (int i = 0, len = listeners.size(); i < len; i++) {
                listeners.get(i).onProgress(currentPos);
            }
        }

        private void reportState(int audioStatus, AudioInfoBean audioInfo) {

            if (audioInfo == null) return;
            // Cover state is "1" only when the cover path is non-empty and the file exists;
            // otherwise it is "0".
            String state = FileUtil.isEmpty(audioInfo.getCover()) || !new File(audioInfo.getCover()).exists() ? "0" : "1";
            switch (audioStatus) {
                case 2:
                    // Adds the interval just ended: resumeTime 10000, now 13000 and accumulated
                    // 2000 give 5000.
                    accumulatedTime = System.currentTimeMillis() - resumeTime + accumulatedTime;
                    break;
                case 1:
                    resumeTime = System.currentTimeMillis();
                    // A repeated status 1 for the same id, such as a resume after a pause, writes
                    // no new begin record.
                    if (playStartTime != audioInfo.getAudioId()) {
                        PrefCache.getInstance().putValues("play_begin", "from",
                                PrefCache.getInstance().getValue(), "type", "music", "state", state, "duration", "" + audioInfo.getDuration());
                        playStartTime = audioInfo.getAudioId();
                    }
                    break;
                case 6:
                    // Status 6 falls through to the exit record only after some status 1 has set
                    // resumeTime.
                    if (resumeTime == 0) return;
                case 4:
                    stopPlayback();
                    break;
                case 5:
                    // "1_" becomes the "from" field of the next play_begin record.
                    PrefCache.getInstance().setValue("1_");
                    stopPlayback();
                    break;
            }
        }
    };

    /**
     * Uses playState from before the current update: after a 2 only the closed total counts, after
     * a 1 the open interval is added, and any other status gives 0. For example, accumulated 5000,
     * resumed at 20000 and now 23000 with state 1 give 8000. resumeTime is left unchanged.
     */
    private void stopPlayback() {

        long playTime = 0;
        if (2 == playState) {
            playTime = accumulatedTime;
        } else if (1 == playState) {
            playTime = System.currentTimeMillis() - resumeTime + accumulatedTime;
        }

        PrefCache.getInstance().putValues("play_exit", "type", "music", "play_time", "" + playTime);
        accumulatedTime = 0;
    }

    public void removeListener(AudioPlayListener listener) {
        listeners.remove(listener);
    }

    public void stopService(Context context) {
        Intent intent = new Intent(context, AudioPlayerService.class);
        // The connection must already be bound through startService; Android throws
        // IllegalArgumentException when unbinding a connection that is not registered.
        context.unbindService(serviceConnection);
        context.stopService(intent);
        // An explicit unbind does not trigger onServiceDisconnected, so the service reference is
        // cleared here.
        PlayerServiceClient.getInstance().setService(null);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d("AudioPlayerClient", "hasInitAudioService  onServiceConnected");
            // If registerListener fails, the error is only logged, and setService and the onReady
            // calls still run.
            player = PlayerBinder.PlayerBinderStub.asInterface(service);
            try {
                player.registerListener(playerCallback);
            } catch (RemoteException e) {
                Logger.e("AudioPlayerClient", e);
            }
            PlayerServiceClient.getInstance().setService(player);
            if (serviceListeners != null && serviceListeners.size() != 0) {
                for (int i = 0; i < serviceListeners.size(); i++) {
                    serviceListeners.get(i).onReady();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (serviceListeners != null) {
                // Service listeners are dropped here, so they must be added again to hear the next
                // onReady.
                serviceListeners.clear();
            }
            EqualizerPresenter.getInstance().setPresetListener(null);
            player = null;
            PlayerServiceClient.getInstance().setService(player);
        }
    };

    public void addListener(AudioPlayListener listener) {
        listeners.add(listener);
    }

    public int getPlayState() {
        return playState;
    }

    public void startService(Context context) {
        Intent intent = new Intent(context, AudioPlayerService.class);
        // On Android O and later, a service started with startForegroundService must itself call
        // startForeground soon after, or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected then delivers the
        // binder asynchronously.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private static class ClientHolder {
        private static AudioPlayerClient instance = new AudioPlayerClient();
    }

}
