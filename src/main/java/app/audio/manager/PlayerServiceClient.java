/*
 * Client-side facade over the PlayerBinder to the audio service, used as a lazily created
 * singleton. Commands that need the service call ensureServiceBound; with no binder yet, it
 * registers this object as a queue listener and asks the application to start the service.
 * Meanwhile play, playList and setPauseOrDetach requests are queued as Message objects in
 * pendingMessages, and transport actions leave their code in playState. When onReady fires, the
 * queued messages and the last requested action are replayed through MainHandler, and the listener
 * is removed. Read calls fall back to NowPlaying or fixed defaults while unbound, and
 * RemoteException is printed or logged, never rethrown.
 */
package app.audio.manager;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.galrifen.videoplayer.feature.audio.player.AudioPlayerApplication;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import audio.player.ipc.PlayerBinder;
import music.cache.PrefCache;
import app.audio.callback2.PlayerCallback;
import music.client.NowPlaying;
import app.player.sleep.SleepTimer;

import app.common.handler.MainHandler;
import player.control.util.Logger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public class PlayerServiceClient implements PlayerCallback {
    /**
     * Created lazily by getInstance, which checks for null, locks on the class object, and checks
     * again.
     */
    public static PlayerServiceClient instance;
    /**
     * Copy of the last list given to playList; it is what gets bundled when the call has to be
     * queued.
     */
    public ArrayList<AudioInfoBean> audioList;
    /**
     * 待设置进度的歌曲 id
     */
    public int playIndex;
    /**
     * 暂停播放
     */
    private static final int PLAY_STATE_PAUSE = 1;

    /**
     * 取消暂停
     */
    private static final int PLAY_STATE_RESUME = 2;

    /**
     * 无待执行操作
     */
    private static final int PLAY_STATE_DEF = 0;

    /**
     * 下个音乐
     */
    private static final int PLAY_STATE_NEXT = 4;

    /**
     * 上个音乐
     */
    private static final int PLAY_STATE_PREVIOUS = 5;

    /**
     * Message.what codes for queued requests. These share numbers with the PLAY_STATE values but
     * are only ever compared with message.what.
     */
    private static final int PLAY_LIST = 2;
    private static final int PLAY = 3;
    private static final int SET_SERVICE = 4;


    /**
     * 音乐状态
     */
    public int playState = PLAY_STATE_DEF;
    /**
     * 待执行的消息
     */
    public ArrayList<Message> pendingMessages = new ArrayList<>();

    /**
     * Null until setService is called; most commands test it to choose between the binder and a
     * fallback.
     */
    public PlayerBinder playerService;
    /**
     * Pending seek offset. The next play applies it to the track whose id equals playIndex, then
     * resets it to 0 whether or not the ids matched.
     */
    public int seekPosition;
    /**
     * Attached to SleepTimer by startProgressUpdates; when the reported value is 0 or below it
     * pauses playback.
     */
    public Function1<Long, Unit> progressListener = new Function1<Long, Unit>() {
        @Override
        public Unit invoke(Long duration) {
            if (duration <= 0L) {
                PlayerServiceClient.getInstance().pauseTrack();
            }
            return null;
        }
    };

    public static PlayerServiceClient getInstance() {
        if (instance == null) {
            synchronized (PlayerServiceClient.class) {
                if (instance == null) {
                    instance = new PlayerServiceClient();
                }
            }
        }
        return instance;
    }

    public void play(AudioInfoBean audioInfoBean) {
        // Example: with playIndex 42 and seekPosition 15000, a track with id 42 gets index 15000.
        // A track with any other id is left unchanged, and in both cases the offset returns to 0.
        if (!(seekPosition == 0 || audioInfoBean == null)) {
            if (audioInfoBean.getAudioId() == playIndex) {
                audioInfoBean.setIndex(seekPosition);
            }
            seekPosition = 0;
        }
        try {
            // Without a binder the request is bundled as a PLAY message, and
            // processPendingMessages replays it after onReady.
            if (ensureServiceBound()) {
                playerService.play(audioInfoBean);
            } else {
                Message obtain = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putParcelable("playAudioInfo", audioInfoBean);
                obtain.obj = bundle;
                obtain.what = PLAY;
                pendingMessages.add(obtain);
            }
            // This runs in both branches; while unbound, its seekTo also goes through
            // ensureServiceBound and sends nothing.
            startProgressUpdates();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void playList(List<AudioInfoBean> list, AudioInfoBean playAudioInfo) {
        // The list is copied because the queued bundle needs an ArrayList; the binder call itself
        // receives the caller's list.
        audioList = new ArrayList<>();
        audioList.addAll(list);
        try {
            if (ensureServiceBound()) {
                playerService.setPlaylist(list, playAudioInfo);
            } else {
                Message obtain = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("audioInfoList", audioList);
                bundle.putParcelable("playAudioInfo", playAudioInfo);
                obtain.obj = bundle;
                obtain.what = PLAY_LIST;
                pendingMessages.add(obtain);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void recordPlay(AudioInfoBean audioInfoBean, boolean flag) {
        try {
            // This does not start the service; without a binder the request goes to NowPlaying
            // instead.
            if (playerService != null) {
                playerService.playItem(audioInfoBean, flag);
            } else {
                NowPlaying.getInstance().playInBackground(audioInfoBean, flag);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public AudioInfoBean getCurrentAudio() {
        try {
            if (playerService != null) {
                return playerService.getCurrentAudio();
            }
            return NowPlaying.getInstance().getCurrentAudio();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<AudioInfoBean> getPlayList() {
        try {
            if (playerService != null) {
                return playerService.getPlaylist();
            }
            return NowPlaying.getInstance().getQueue();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void enqueue(AudioInfoBean audioInfoBean) {
        try {
            if (playerService != null) {
                playerService.enqueue(audioInfoBean);
            } else {
                AudioPlayerManager.getInstance().removeAudio(audioInfoBean);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setService(PlayerBinder playerBinder) {
        playerService = playerBinder;
    }

    public PlayerBinder getService() {
        return playerService;
    }

    /**
     * Queued messages are replayed before the transport action, so a queued play or playList
     * reaches the service before a pending next, previous, pause or resume. Each replayed action
     * sets playState again, and the final assignment clears it.
     */
    public final void processPendingCommands() {
        processPendingMessages();
        switch (playState) {
            case PLAY_STATE_PAUSE:
                pauseTrack();
                break;
            case PLAY_STATE_RESUME:
                resumeTrack();
                break;
            case PLAY_STATE_NEXT:
                playNextTrack();
                break;
            case PLAY_STATE_PREVIOUS:
                playPreviousTrack();
                break;
        }
        playState = PLAY_STATE_DEF;
    }

    public void setPlayPosition(int index, int seekPosition) {
        // Stores the track id that the offset belongs to; the next play, direct or replayed,
        // consumes the offset.
        playIndex = index;
        this.seekPosition = seekPosition;
        try {
            if (playerService != null) {
                playerService.removeAt(seekPosition);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final void processPendingMessages() {
        Bundle bundle;
        if (pendingMessages != null && pendingMessages.size() > 0) {
            // The size is read once, so messages added during the loop are not visited here;
            // clear() then drops them along with the processed ones.
            int size = pendingMessages.size();
            for (int i = 0; i < size; i++) {
                Message message = pendingMessages.get(i);
                switch (message.what) {
                    case PLAY_LIST:
                        bundle = (Bundle) message.obj;
                        List<AudioInfoBean> parcelableArrayList = bundle.getParcelableArrayList("audioInfoList");
                        AudioInfoBean audioInfoBean = bundle.getParcelable("playAudioInfo");
                        if (parcelableArrayList != null && parcelableArrayList.size() > 0) {
                            playList(parcelableArrayList, audioInfoBean);
                        }
                        break;
                    case PLAY:
                        AudioInfoBean audioInfoBean2 = ((Bundle) message.obj).getParcelable("playAudioInfo");
                        // The offset is applied here as in play(), so the play() call below sees
                        // seekPosition 0 and leaves the index alone.
                        if (seekPosition != 0) {
                            if (audioInfoBean2.getAudioId() == playIndex) {
                                audioInfoBean2.setIndex(seekPosition);
                            }
                            seekPosition = 0;
                        }
                        if (audioInfoBean2 != null) {
                            play(audioInfoBean2);
                        }
                        break;
                    case SET_SERVICE:
                        boolean pauseOrDetach = ((Bundle) message.obj).getBoolean("pauseOrDetach");
                        // Only a true flag is replayed; a queued false has no effect.
                        if (pauseOrDetach) {
                            setPauseOrDetach(pauseOrDetach);
                        }
                        break;
                }
            }
            pendingMessages.clear();
        }
    }

    public void playPreviousTrack() {
        // playState is set before the binder check, so if the service has to be started,
        // processPendingCommands repeats the skip once it is ready.
        playState = PLAY_STATE_PREVIOUS;
        try {
            if (ensureServiceBound()) {
                playerService.previous();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void stopService() {
        try {
            if (playerService != null) {
                playerService.stop();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void playNextTrack() {
        // Set first for the same reason as in playPreviousTrack.
        playState = PLAY_STATE_NEXT;
        try {
            if (ensureServiceBound()) {
                playerService.next();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void updateService() {
        try {
            if (playerService != null) {
                playerService.clearPlaylist();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final boolean ensureServiceBound() {
        boolean bound = true;
        if (playerService == null) {
            // Registration happens on each call made while unbound; onReady unregisters this
            // object after the replay.
            AudioPlayerApplication.getInstance().addQueueListener(this);
            AudioPlayerApplication.getInstance().initAudioService();
            bound = false;
        }
        return bound;
    }

    public void resumeTrack() {
        // Unlike next and previous, resume and pause never start the service; while unbound they
        // only leave playState for a later processPendingCommands.
        playState = PLAY_STATE_RESUME;
        try {
            if (playerService != null) {
                playerService.resume();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void pauseTrack() {
        playState = PLAY_STATE_PAUSE;
        try {
            if (playerService != null) {
                playerService.pause();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void seekTo(long time, long duration) {
        try {
            // Forwards the pair to the binder's setRepeatRange, requesting the service first if
            // needed.
            if (ensureServiceBound()) {
                playerService.setRepeatRange(time, duration);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void handleNotificationAction() {
        int playerState = AudioPlayerApplication.getInstance().getPlayerState();
        // The application's player state is matched against the PLAY_STATE values. 2 resumes; 0 or
        // 4 replays the current track when a binder exists; any other value pauses. Each branch
        // first records a play_action event from notify_bar.
        if (PLAY_STATE_RESUME == playerState) {
            PrefCache.getInstance().setValue("1_");
            PrefCache.getInstance().putValues("play_action",
                    "from", "notify_bar",
                    "type", "music",
                    "act", "play");
            resumeTrack();
        } else if (playerState == PLAY_STATE_DEF || 4 == playerState) {
            PrefCache.getInstance().putValues("play_action",
                    "from", "notify_bar",
                    "type", "music",
                    "act", "play");
            PrefCache.getInstance().setValue("1_");
            try {
                AudioInfoBean currentAudio = PlayerServiceClient.getInstance().getCurrentAudio();
                // While unbound the track may come from NowPlaying, but play is sent only when a
                // binder exists.
                if (currentAudio == null) {
                    return;
                }
                if (playerService != null) {
                    playerService.play(currentAudio);
                }
            } catch (RemoteException e) {
                Logger.logException("RemoteException", e);
            }
        } else {
            PrefCache.getInstance().putValues("play_action",
                    "from", "notify_bar",
                    "type", "music",
                    "act", "pause");
            pauseTrack();
        }
    }

    public void startProgressUpdates() {
        // The pause listener is attached only while the sleep timer runs; the range below is sent
        // either way.
        if (SleepTimer.isRunning()) {
            SleepTimer.addListener(progressListener);
        }
        // Note that this sends the sleep timer's start time and countdown duration to seekTo.
        seekTo(SleepTimer.getSleepTime().getStartTime(), SleepTimer.getSleepTime().getCountDownDuration());
    }

    public void setPlayMode(int mode) {
        try {
            if (playerService != null) {
                playerService.setPlayMode(mode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void destroyService() {
        // 6 matches no case in processPendingCommands, which therefore does nothing for it and
        // resets the value to 0.
        playState = 6;
        try {
            if (playerService != null) {
                playerService.destroy();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getRepeatMode() {
        try {
            if (playerService != null) {
                return playerService.getPlayMode();
            }
            // The repeat mode is 1 when unbound or after a remote error.
            return 1;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1;
        }
    }

    public int getPlayStatus() {
        try {
            if (playerService != null) {
                // The binder's getCurrentPosition is returned as the status, 0 when unbound;
                // showHistory compares this result with 1.
                return playerService.getCurrentPosition();
            }
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setPauseOrDetach(boolean pauseOrDetach) {
        try {
            if (playerService != null) {
                playerService.setShuffle(pauseOrDetach);
                return;
            }
            // While unbound at most one SET_SERVICE message is kept: an existing one is updated in
            // place, otherwise a new one is appended.
            int size = pendingMessages.size();
            for (int i = 0; i < size; i++) {
                Message message = pendingMessages.get(i);
                if (message.what == SET_SERVICE) {
                    Bundle bundle2 = (Bundle) message.obj;
                    bundle2.putBoolean("pauseOrDetach", pauseOrDetach);
                    message.obj = bundle2;
                    return;
                }
            }
            Message obtain = Message.obtain();
            Bundle bundle3 = new Bundle();
            bundle3.putBoolean("pauseOrDetach", pauseOrDetach);
            obtain.obj = bundle3;
            obtain.what = SET_SERVICE;
            pendingMessages.add(obtain);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReady() {
        // The replay runs later through MainHandler rather than inside onReady, and the listener
        // is removed only after it.
        MainHandler.post(2, new Runnable() {
            @Override
            public void run() {
                PlayerServiceClient.this.processPendingCommands();
                AudioPlayerApplication.getInstance().removeQueueListener(PlayerServiceClient.this);
            }
        });
    }
}
