/*
 * Singleton that coordinates audio playback by turning public calls into numbered Messages for a
 * PlayerHandler on the main looper, which drives the PlayerManager and pushes progress and audio
 * bytes to a remote AudioClient. Player callbacks inherited from PlayerListenerAdapter (prepared,
 * completion, error, play, pause) come back here and go through notifyState, which records the
 * state and forwards it to the local listener and the remote service. The static currentAudio and
 * position are shared by every path, and are persisted in ConfigStore under last_play_audio_id,
 * current_position and loop_mode so getCurrentAudio can restore them later. startAudio does
 * nothing until a handler exists, which setService, setVolume or stopPlayback creates.
 */
package app.audio.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galrifen.videoplayer.feature.audio.player.AudioPlayerApplication;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import com.media.player.feature.audio.playback.util.AudioHistoryConverter;
import app.audio.history.model.AudioHistory;
import app.audio.history.model.AudioHistoryController;
import app.common.config.ConfigStore;
import app.util.FileUtil;
import app.common.handler.MainHandler;
import app.media.info.PlayerManager;
import audio.player.ipc.AudioClient;
import audio.player.ipc.PlayerListenerAdapter;
import audio.player.ipc.MediaSourceFactory;
import music.cache.MusicReporter;
import music.client.AudioPlayListener;
import player.control.CallbackHelper;
import player.control.PlayerEvents;
import player.control.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the player listener adapter so the underlying player reports its lifecycle events
 * straight into this manager.
 */
public class AudioPlayerManager extends PlayerListenerAdapter {
    /**
     * Local callback that receives every state change that carries a non-null audio.
     */
    public AudioPlayListener listener;
    // 播放状态：1 播放，2 暂停，4 销毁，5 完成，6 切换，7 删除，8 出错
    public int state;
    public AudioClient service;
    public AudioHistoryController cache;
    public PlayerHandler handler;
    /**
     * Set by stop and onPlaybackEnded and cleared by onPlayerPlay; while true, onPlayerPause does
     * not broadcast a pause, so a pause caused by teardown is not reported as a user pause.
     */
    public boolean stopped = false;
    /**
     * Static, so every caller sees the same current track.
     */
    public static AudioInfoBean currentAudio;
    /**
     * Last known playback position, written by the once-per-second tick and by seeks, and reset to
     * 0 whenever a track ends or changes.
     */
    public static long position;
    /**
     * Copied into the bean's enabled flag by startAudio before the play message is sent.
     */
    public boolean playWhenReady = true;
    /**
     * Tag written into the audio's subtitle before it plays; "1_" marks playlist playback, and
     * playMessage appends the saved playlist id to it for reporting.
     */
    public String playlistId;
    /**
     * Taken from the bean's selected flag; when true, playAudioIfAvailable restarts even the track
     * that is already current instead of toggling pause.
     */
    public boolean singleLoop = false;
    /**
     * Makes the first onPlayerPlay after a stop keep the restored index on the audio instead of
     * overwriting it with position.
     */
    public boolean firstStart = true;

    /**
     * Lazily creates the shared manager inside a class lock, checking for null both before and
     * after taking the lock.
     */
    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager();
                }
            }
        }
        return instance;
    }

    public static AudioPlayerManager instance;

    /**
     * Passes itself to the history controller so the controller can reach back into this manager.
     */
    public AudioPlayerManager() {
        cache = new AudioHistoryController(this);
    }

    /**
     * Runs on the main looper, so all player operations happen on the main thread in the order
     * their messages are sent; it owns the PlayerManager and forwards its output to the remote
     * client.
     */
    public static class PlayerHandler extends Handler {
        public PlayerManager player = new PlayerManager(AudioPlayerApplication.getInstance());
        /**
         * What code of the last play, pause, resume or destroy message handled; values 2 and 4
         * stop progress reports.
         */
        public int state = 0;
        public AudioClient service;

        public PlayerHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Besides keeping the client, installs a data listener that forwards raw audio bytes to
         * the client while its binder is alive; a RemoteException is logged and the bytes are
         * dropped.
         */
        public void setService(AudioClient service) {
            this.service = service;
            this.player.setAudioDataListener(new PlayerEvents.ByteCallback(){
                @Override
                public void onData(byte[] bytes) {
                    try {
                        if(null != service && service.asBinder().isBinderAlive()) {
                            service.onAudioData(bytes);
                        }
                    } catch (RemoteException e) {
                        Logger.log("AudioPlayerService", e);
                    }
                }

                @Override
                public void onTail(byte[] bytes) {
                    CallbackHelper.dispatchBytes(this, bytes);
                }
            });
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 播放
                    state = 1;
                    playMessage(msg);
                    break;
                case 2: // 暂停
                    state = 2;
                    pausePlayer();
                    break;
                case 3: // 继续播放
                    state = 3;
                    startPlayer();
                    break;
                case 4: // 销毁
                    state = 4;
                    // msg.obj carries the reason string ("close", "switch" or "complete"); it is
                    // reported while the player still exists, before destroy tears it down.
                    MusicReporter.reportSeek((String) msg.obj, player);
                    stopPlayer();
                    break;
                case 5: // 跳转进度
                    // The outer seekTo boxes the progress as an Integer in msg.obj.
                    seekTo((Integer) msg.obj);
                    break;
                case 6: // 每秒更新进度
                    // Self-rescheduling tick: every pass posts another code 6 one second later,
                    // even when there is no player.
                    if (player == null) {
                        Message handleMsg = Message.obtain();
                        handleMsg.what = 6;
                        sendMessageDelayed(handleMsg, 1000);
                        return;
                    }
                    long localPosition = player.getCurrentPosition();
                    // A zero reading never overwrites the stored resume position.
                    if (localPosition != 0) {
                        ConfigStore.putLong("current_position", localPosition);
                    }
                    AudioPlayerManager.setPosition(localPosition);
                    try {
                        // Progress reaches the client only while not paused or destroyed and while
                        // its binder is alive.
                        if (state != 2 && state != 4 && null != service && service.asBinder().isBinderAlive()) {
                            service.onProgress(localPosition);
                        }
                    } catch (RemoteException e) {
                        Logger.log("AudioPlayerService", e);
                    }
                    Message handleMsg = Message.obtain();
                    handleMsg.what = 6;
                    sendMessageDelayed(handleMsg, 1000);
                    break;
                case 7: // 出错时上报
                    saveRecord(msg);
                    break;
                case 8: // 准备完成时上报
                    reportStatus(msg);
                    break;
                default:
                    break;
            }
        }

        public final void reportStatus(Message msg) {
            MusicReporter.reportTick(player);
        }

        public void setVolume(int gain) {
            player.setAudioGain(gain, 1f);
        }

        public final void saveRecord(Message msg) {
            MusicReporter.reportEnd(player);
        }

        public void startPlayer() {
            if (player != null) {
                player.startPlayer();
            }
        }

        public void pausePlayer() {
            if (player != null) {
                player.pausePlayer();
            }
        }

        public void stopPlayer() {
            Logger.log("AudioPlayerManager", "destroy");
            if (player != null) {
                player.destroy();
            }
        }

        /**
         * Negative targets are ignored; the shared position is updated before seeking so the next
         * tick and getCurrentAudio already see the new value.
         */
        public void seekTo(int progress) {
            if (progress < 0 || player == null) {
                return;
            }
            AudioPlayerManager.setPosition(progress);
            player.seekTo(progress);
        }

        public final void playMessage(Message msg) {
            AudioInfoBean audioInfoBean = (AudioInfoBean) msg.obj;
            // Builds a fresh media source request from the audio, passing the manager instance
            // along, before starting playback.
            player.makePlayer(MediaSourceFactory.createRequest(audioInfoBean,AudioPlayerManager.getInstance()));
            Logger.log("AudioPlayerManager", "play");
            if(player != null) {
                player.play();
            }
            // 上报逻辑
            String subtitle = audioInfoBean.getSubtitle();
            // For reporting, "1_" gets the saved playlist id appended (id 42 gives "1_42"),
            // "video_audio" becomes "1_0", and any other subtitle passes through unchanged.
            if ("1_".equals(subtitle)) {
                subtitle = subtitle + ConfigStore.getLong("playing_playlist_id");
            } else if ("video_audio".equals(subtitle)) {
                subtitle = "1_0";
            }
            MusicReporter.reportStart(subtitle, audioInfoBean.getDuration(), System.currentTimeMillis(), player);
        }

        /**
         * Only calls the player's initAudioEffect; stopPlayback reaches the player through this
         * method.
         */
        public void releasePlayer() {
            player.initAudioEffect();
        }
    }

    /**
     * Returns the stored value so a caller can use it in the same expression.
     */
    public static long setPosition(long position) {
        AudioPlayerManager.position = position;
        return position;
    }

    public int getState() {
        return state;
    }

    public void stopPlayback() {
        if (handler == null) {
            handler = new PlayerHandler();
        }
        handler.releasePlayer();
    }

    /**
     * Creates the handler if needed, hands it the client, and clears a destroyed state so
     * getCurrentAudio stops returning null.
     */
    public void setService(AudioClient service) {
        this.service = service;

        if (handler == null) {
            handler = new PlayerHandler();
        }

        this.handler.setService(service);

        if (this.state == 4) {
            this.state = 0;
        }
    }

    public void setListener(AudioPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the list to the history controller and also makes the same list object the in-memory
     * queue; updatePlaylist below touches only the queue.
     */
    public void savePlaylist(List<AudioInfoBean> list) {
        cache.setList(list);
        PlaylistManager.getInstance().setAudioList(list);
    }

    public void updatePlaylist(List<AudioInfoBean> list) {
        PlaylistManager.getInstance().setAudioList(list);
    }

    /**
     * listSize is read before the history controller gets the bean, so a queue of one or zero
     * counts as emptied: state 7 is broadcast with an empty bean, the last played id is cleared,
     * and playback stops.
     */
    public void deleteAudio(AudioInfoBean bean) {
        if (bean == null) {
            return;
        }
        int listSize = PlaylistManager.getInstance().getAudioCount();
        if (currentAudio != null && listSize > 1) {
            if (bean.getAudioId() == currentAudio.getAudioId()) {
                AudioInfoBean nextSong = PlaylistManager.getInstance().getNext(currentAudio);
                if (nextSong != null && currentAudio == null) {
                    currentAudio = nextSong;
                }
            }
        }
        cache.saveAudio(bean);

        if (listSize <= 1) {
            notifyState(7, new AudioInfoBean());
            ConfigStore.putLong("last_play_audio_id", 0L);
            stop();
            currentAudio = null;
        }

    }

    public void removeAudio(AudioInfoBean bean) {
        if (bean == null) {
            return;
        }
        int listSize = PlaylistManager.getInstance().getAudioCount();
        // When the removed track is the one playing and others remain, playback first moves to the
        // next track as a switch.
        if (currentAudio != null && listSize > 1) {
            if (bean.getAudioId() == currentAudio.getAudioId()) {
                playFromPlaylist(true);
            }
        }
        cache.saveAudio(bean);

        if (listSize <= 1) {
            notifyState(7, new AudioInfoBean());
            stop();
            ConfigStore.putLong("last_play_audio_id", 0L);
            currentAudio = null;
        }

    }


    public AudioInfoBean findAudioById(long audioId) {
        return cache.findAudioById(audioId);
    }

    /**
     * Returns null while destroyed; otherwise restores lazily from ConfigStore: the last played
     * id, the saved position and the loop mode (default 1). The position is stored in the bean's
     * index field, which the first onPlayerPlay leaves alone so playback resumes there; a saved id
     * of 0 leaves no current audio.
     */
    public AudioInfoBean getCurrentAudio() {
        if (state == 4) return null;
        if (currentAudio == null) {
            long lastPlayAudioId = ConfigStore.getLong("last_play_audio_id");
            position = ConfigStore.getLong("current_position");
            int loopMode = ConfigStore.getInt("loop_mode", 1);
            PlaylistManager.getInstance().setLoopMode(loopMode);
            if (lastPlayAudioId != 0) {
                currentAudio = findAudioById(lastPlayAudioId);
                if (currentAudio != null) {
                    currentAudio.setIndex((int) position);
                }
            } else {
                currentAudio = null;
            }
        }
        return currentAudio;
    }

    public List<AudioInfoBean> getPlaylist() {
        return PlaylistManager.getInstance().getAudioList();
    }

    public List<AudioInfoBean> getAllHistory() {
        return cache.getAllHistory();
    }

    /**
     * History is cleared and given a copy of the list, while the queue keeps the list object
     * passed in. A non-null bean's selected flag sets singleLoop, which also puts the loop mode to
     * 1, and then the bean is played.
     */
    public void setPlaylist(List<AudioInfoBean> list, AudioInfoBean bean) {
        List<AudioInfoBean> newList = new ArrayList<>();
        newList.addAll(list);
        cache.clearHistory();
        cache.setList(newList);
        PlaylistManager.getInstance().setAudioList(list);
        if (bean != null) {
            singleLoop = bean.isSelected();
            if (singleLoop) {
                PlaylistManager.getInstance().setLoopMode(1);
            }
            playAudioIfAvailable(bean);
        }
    }

    /**
     * Flushes the current audio to history only when there is a nonzero position, resets it, posts
     * a destroy tagged "close", broadcasts state 4, and re-arms firstStart so the next play keeps
     * a restored index.
     */
    public void stop() {
        stopped = true;
        if (cache != null && position != 0) {
            cache.updateCurrentAudio(currentAudio);
            position = 0;
        }
        Logger.log("AudioPlayerManager", "destroy");
        Message msg = Message.obtain();
        msg.obj = "close";
        msg.what = 4;
        if (null != handler) {
            handler.sendMessage(msg);
        }

        notifyState(4, currentAudio);
        firstStart = true;
    }

    /**
     * The state is recorded even for a null audio, but nothing is dispatched in that case.
     */
    public void notifyState(int state, AudioInfoBean audioInfoBean) {
        this.state = state;

        if (null == audioInfoBean) {
            return;
        }

        if (null != listener) {
            listener.onPlayStateChanged(state, audioInfoBean);
        }

        if (null != service && service.asBinder().isBinderAlive()) {
            try {
                // On completion (5) the history start time is reset to 0 before the client is
                // told.
                if (state == 5) {
                    cache.updateStartTime(0);
                }
                service.onAudioInfo(state, audioInfoBean);
            } catch (RemoteException e) {
                Logger.log("AudioPlayerService", e);
            } catch (IllegalArgumentException e) {
                // 忽略
            }

        }

    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void playAudioIfAvailable(AudioInfoBean bean) {
        // Same nonzero id as the current track, not single loop, and the player active: paused (2)
        // resumes, while 1 or 3 pauses, so the call acts as a toggle.
        if (bean.getAudioId() != 0 && currentAudio != null && bean.getAudioId() == currentAudio.getAudioId() && !singleLoop) {
            if (state != 0 && state != 4) {
                if (state == 2) {

                    resumePlayer();
                } else if (state == 3 || state == 1) {
                    pausePlayer();
                }
                return;
            }
        }
        // Missing files of the current track are handled first; then a bean whose own file is
        // missing is ignored without any notice.
        skipMissingAudio();

        File file = new File(bean.getPath());
        if (!file.exists()) {
            return;
        }
        startAudio(bean, true);
    }

    public void playFromPlaylist(boolean saveRecord) {
        playlistId = "1_";
        // The next track depends on the loop mode; position and index are reset so it starts from
        // the beginning.
        AudioInfoBean audioInfoBean = PlaylistManager.getInstance().getNext(currentAudio);

        if (audioInfoBean != null) {
            if (currentAudio == null) {
                currentAudio = audioInfoBean;
            }
            // The new track inherits the previous track's subtitle, which startAudio then
            // overwrites with the non-empty "1_".
            audioInfoBean.setSubtitle(currentAudio.getSubtitle());
            position = 0;
            currentAudio = audioInfoBean;
            currentAudio.setIndex(0);
            startAudio(currentAudio, saveRecord);
        }
    }

    public void playPrevious() {
        // Unlike playFromPlaylist, playlistId is left unchanged, so startAudio tags the track with
        // whatever id was set before.
        AudioInfoBean audioInfoBean = PlaylistManager.getInstance().getPrevious(currentAudio);
        if (audioInfoBean != null) {
            if (currentAudio == null) {
                currentAudio = audioInfoBean;
            }
            audioInfoBean.setSubtitle(currentAudio.getSubtitle());
            position = 0;
            currentAudio = audioInfoBean;
            currentAudio.setIndex(0);
            startAudio(currentAudio, true);
        }
    }

    /**
     * Copies loop, tag and auto-play flags from the bean. A nonzero id selects it through history;
     * with id 0, a missing file makes it the history's current audio, while an existing file only
     * broadcasts state 8 for the current audio.
     */
    public void prepareAudio(AudioInfoBean bean) {
        singleLoop = bean.isSelected();
        playlistId = bean.getSubtitle();
        playWhenReady = bean.isEnabled();
        if (bean.getAudioId() != 0) {
            cache.selectAudio(bean);
        } else {
            if (!FileUtil.fileExists(bean.getPath())) {
                cache.setCurrentAudio(bean);
            } else {
                notifyState(8, currentAudio);
            }
        }
    }

    /**
     * Order matters: the current playback ends first (destroy message, plus state 6 when
     * saveRecord), then the new track's play message is queued behind that destroy, so the old
     * player is torn down before the new one is built. The first progress tick follows 500 ms
     * later.
     */
    public void startAudio(AudioInfoBean bean, boolean saveRecord) {
        if (handler == null) {
            return;
        }

        onPlaybackEnded(saveRecord);
        currentAudio = bean;
        if (!TextUtils.isEmpty(playlistId)) {
            currentAudio.setSubtitle(playlistId);
        }
        currentAudio.setEnabled(playWhenReady);
        Message msg = Message.obtain();
        msg.obj = currentAudio;
        msg.what = 1;
        handler.sendMessage(msg);
        AudioHistory audioHistory = AudioHistoryConverter.toAudioHistory(bean);
        audioHistory.setStartTime(System.currentTimeMillis());
        // History is written on the main handler and only for tracks with a positive media id.
        MainHandler.post(0, () -> {
                    if (bean.getMediaId() > 0) {
                        PlayHistoryManager.getInstance().saveHistory(audioHistory);
                    }
                }
        );
        msg = Message.obtain();
        msg.what = 6;
        handler.sendMessageDelayed(msg, 500);
    }

    @Override
    public boolean onError(int errorType, int errorCode, String errorMsg) {
        // Queues the error report for the player, then broadcasts state 8 for the current audio.
        Message msg = Message.obtain();
        msg.obj = currentAudio;
        msg.what = 7;
        handler.sendMessage(msg);

        notifyState(8, currentAudio);

        return super.onError(errorType, errorCode, errorMsg);
    }

    /*
     * 判断apollo是否安装
     * */
    @Override
    public boolean isApolloInstall() {
        return isApolloLoaded();
    }

    /**
     * Checks by reflection whether the named class can be loaded; a failure prints the stack trace
     * and returns false.
     */
    public final boolean isApolloLoaded() {
        try {
            Class.forName("com.player.apollo.ApolloSo");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void onPrepared(int duration) {
        super.onPrepared(duration);

        // Queues the prepared report, which runs after messages already waiting on the handler.
        Message msg = Message.obtain();
        msg.obj = currentAudio;
        msg.what = 8;
        handler.sendMessage(msg);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Broadcasts completion, then chooses what plays next.
        notifyState(5, currentAudio);
        playCurrentAudio();
    }

    @Override
    public void onAudioSessionId(int sessionId) {
        if (null != service && service.asBinder().isBinderAlive()) {
            try {
                service.onState(sessionId);
            } catch (RemoteException e) {
                Logger.log("AudioPlayerService", e);
            }
        }
    }


    public final void playCurrentAudio() {
        int loopMode = PlaylistManager.getInstance().getLoopMode();
        playlistId = "1_";
        currentAudio.setSubtitle(playlistId);
        // 单曲循环时重新播放当前音频
        if (loopMode == 2 && currentAudio != null) {
            currentAudio.setIndex(0);
            startAudio(currentAudio, false);
        } else {
            playFromPlaylist(false);
        }
    }

    public void resumePlayer() {
        Logger.log("AudioPlayerManager", "playerStart");
        Message msg = Message.obtain();
        msg.obj = currentAudio;
        msg.what = 3;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public void pausePlayer() {
        Logger.log("AudioPlayerManager", "playerPause");
        Message msg = Message.obtain();
        msg.obj = currentAudio;
        msg.what = 2;
        handler.sendMessage(msg);
    }

    @Override
    public void onPlayerPlay() {
        stopped = false;
        if (currentAudio == null) {
            return;
        }
        // 首次播放保留恢复的进度
        if (firstStart) {
            firstStart = false;
        } else {
            currentAudio.setIndex((int) position);
        }
        notifyState(1, currentAudio);
        if (currentAudio != null) {
            // Persists the playing id and loop mode so getCurrentAudio can restore them.
            ConfigStore.putLong("last_play_audio_id", currentAudio.getAudioId());
        }
        ConfigStore.putInt("loop_mode", PlaylistManager.getInstance().getLoopMode());
    }

    @Override
    public void onPlayerPause() {
        super.onPlayerPause();
        // A pause that arrives while stopped is swallowed instead of broadcast.
        if (!stopped)
            notifyState(2, currentAudio);
    }

    public void seekTo(int progress) {
        if(handler == null){
            return;
        }
        Message message = Message.obtain();
        message.obj = progress;
        message.what = 5;
        handler.sendMessage(message);
    }

    /**
     * The percent is passed as the gain, with 1f as the second argument.
     */
    public void setVolume(int currenPercent) {
        if(handler == null){
            handler = new PlayerHandler();
        }
        handler.setVolume(currenPercent);
    }

    /**
     * Recursive: while the current track's file is missing, deleteAudio is called on it and
     * playback moves to the next track. If the next track has the same id (a single-entry queue,
     * or a random pick that lands on itself), state 8 is broadcast and the recursion ends. Example
     * in mode 1 with A and B missing and C present: A is deleted and B becomes current, B is
     * deleted and C becomes current, then the check on C stops.
     */
    public final void skipMissingAudio() {
        if (currentAudio == null) return;
        File file = new File(currentAudio.getPath());
        if (!file.exists()) {
            AudioInfoBean nextSong = PlaylistManager.getInstance().getNext(currentAudio);
            if (currentAudio != null && currentAudio.getAudioId() == nextSong.getAudioId()) {
                notifyState(8, currentAudio);
                deleteAudio(currentAudio);
            } else {
                deleteAudio(currentAudio);
                if(nextSong != null) {
                    currentAudio = nextSong;
                    currentAudio.setIndex(0);
                }
                skipMissingAudio();
            }
        }
    }

    /**
     * Resets position and marks stopped. saveRecord true means a switch (state 6, reason
     * "switch"); false means a completion (reason "complete"). Both post destroy code 4.
     */
    public void onPlaybackEnded(boolean saveRecord) {
        position = 0;
        stopped = true;
        Message msg = Message.obtain();
        if (saveRecord) {
            notifyState(6, currentAudio);
            msg.obj = "switch";
        } else {
            msg.obj = "complete";
        }
        msg.what = 4;
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }
}
