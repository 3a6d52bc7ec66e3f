/*
 * Implements HistoryListView by turning a history selection into playback commands on the
 * PlayerServiceClient singleton, and by reading and deleting history through PlayHistoryManager.
 * showHistory first checks the current track with isPlayable, which records a play_exception event
 * when the track cannot be played. It may then open the detail screen, and finally sends either
 * the playlist or the single track. A playlist is trimmed by getPlaylistWindow to a window around
 * the current track when it has more than 300 entries. bindView adds the controller bar at once
 * when a service binder exists. Otherwise it posts a task that registers a ready callback, starts
 * the service if the now-playing queue is non-empty, and adds the bar when the callback fires.
 */
package app.audio.impl;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import com.galrifen.videoplayer.feature.audio.player.AudioPlayerApplication;
import com.galrifen.videoplayer.feature.audio.player.R;
import com.galrifen.videoplayer.feature.audio.player.activity.AudioPlayerDetailActivity;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;
import com.galrifen.videoplayer.feature.audio.player.views.AudioControllerView;

import music.cache.PrefCache;
import app.audio.callback2.PlayerCallback;
import music.client.NowPlaying;
import app.audio.history.model.AudioHistory;
import app.audio.history.model.PlaybackPosition;
import app.audio.history.ui.HistoryListView;
import app.audio.history.ui.HistoryState;
import app.audio.manager.PlayHistoryManager;
import app.audio.manager.PlayerServiceClient;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;

import app.common.config.ConfigStore;
import app.util.FileUtil;
import app.common.util.MediaScanUtil;
import app.util.toast.ToastUtils;
import app.common.handler.MainHandler;
import player.control.util.Logger;
import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

public class AudioPlayerImpl implements HistoryListView {
    @Override
    public void showHistory(Activity activity, HistoryState historyState) {
        // A null state is ignored without feedback.
        if (historyState != null) {
            AudioInfoBean currentAudio = historyState.getCurrentAudio();
            if (!isPlayable(currentAudio)) {
                ToastUtils.showShortToast(activity, activity.getString(R.string.play_error));
                return;
            }
            boolean shuffling = historyState.isShuffling();
            // In shuffle mode the detail screen opens first; its last argument is 1 unless the
            // state reports an error.
            if (shuffling) {
                AudioPlayerDetailActivity.start(activity, currentAudio,
                        !historyState.isError() ? 1 : 0);
            }
            // When shuffling without error and getPlayStatus returns 1, the method stops here, so
            // the detail screen opens but no play command is sent.
            if (shuffling && !historyState.isError()
                    && PlayerServiceClient.getInstance().getPlayStatus() == 1) {
                return;
            }
            // A loading state goes through recordPlay with true. Otherwise the track is tagged
            // with the pause-on-detach setting (default true), the paused flag and the current
            // PrefCache value before it is played.
            if (historyState.isLoading()) {
                PlayerServiceClient.getInstance().recordPlay(currentAudio, true);
            } else {
                currentAudio.setEnabled(ConfigStore.get("sw_pause_on_detach", Boolean.valueOf(true)));
                currentAudio.setSelected(historyState.isPaused());
                currentAudio.setSubtitle(PrefCache.getInstance().getValue());
            }
            List<AudioInfoBean> playlist = historyState.getPlaylist();
            if (playlist != null) {
                int size = playlist.size();
                // Example: a 1000-entry list is cut to a 300-position range around the current
                // track before it is passed to the service.
                if (size > 300) {
                    playlist = getPlaylistWindow(currentAudio, playlist);
                }
                PlayerServiceClient.getInstance().playList(playlist, currentAudio);
            } else if (!historyState.isLoading()) {
                PlayerServiceClient.getInstance().play(currentAudio);
            }
        }
    }

    @Override
    public void refresh() {
        PlayerServiceClient.getInstance().handleNotificationAction();
    }

    @Override
    public PlaybackPosition getLastPosition() {
        // A state of -1 means nothing to report; any other value is paired with the current
        // track's id.
        int playerState = AudioPlayerApplication.getInstance().getPlayerState();
        AudioInfoBean currentAudio = PlayerServiceClient.getInstance().getCurrentAudio();
        if (playerState != -1 && currentAudio != null) {
            return new PlaybackPosition(currentAudio.getAudioId(), playerState);
        }
        return null;
    }

    @Override
    public List<AudioHistory> getHistory() {
        return PlayHistoryManager.getInstance().getAllHistory();
    }

    @Override
    public void deleteItems(List<Long> list) {
        PlayHistoryManager.getInstance().deleteHistory(list);
    }

    public final boolean isPlayable(AudioInfoBean audioInfoBean) {
        boolean playable;
        boolean onLine;
        File file;
        if (audioInfoBean != null) {
            String path = audioInfoBean.getPath();
            file = new File(path);
            // A scheme beginning with http, in any letter case, marks the track as online; a path
            // with no scheme is treated as local.
            String scheme = Uri.parse(path).getScheme();
            if (FileUtil.isEmpty(scheme)) {
                onLine = false;
            } else {
                onLine = scheme.toLowerCase().startsWith("https") || scheme.toLowerCase().startsWith("http");
            }
        } else {
            onLine = false;
            file = null;
        }
        long length = MediaScanUtil.getLength(file);
        // Online tracks skip the file check. Local ones need a non-null file whose length, as
        // reported by MediaScanUtil, is at least zero.
        if (onLine || (file != null && length >= 0)) {
            playable = true;
        } else {
            // The exception type is file_too_small when the file exists but reports a length of
            // zero or less, otherwise no_file. It is stored with the PrefCache value as its source
            // before false is returned.
            String str = MediaScanUtil.exists(file) && length <= 0 ? "file_too_small" : "no_file";
            SettingsEditor openEditor = EditorHelper.openEditor("play_exception");
            openEditor.putString("type", "music");
            openEditor.putString("from", PrefCache.getInstance().getValue());
            openEditor.putString("exception_type", str);
            openEditor.apply();
            playable = false;
        }
        return playable;
    }

    /**
     * 截取当前歌曲附近的一段列表
     */
    public final List<AudioInfoBean> getPlaylistWindow(AudioInfoBean audioInfoBean,
                                                        List<AudioInfoBean> list) {
        int index;
        int end = 300;
        int start = 0;
        int size = list.size();
        int position = 0;
        // Linear search for the first entry with the same audio id. If none matches, index falls
        // back to 0, so the window starts at the head.
        while (true) {
            if (position < size) {
                if (list.get(position).getAudioId() == audioInfoBean.getAudioId()) {
                    index = position;
                    break;
                }
                position++;
            } else {
                index = 0;
                break;
            }
        }
        // remaining counts the entries after the current one.
        int remaining = (size - index) - 1;
        // Worked cases with size 1000: index 100 gives [0, 300); index 950 leaves 49 after it,
        // giving [700, 1000); index 500 gives [351, 650). The only caller passes lists over 300
        // entries, so every branch's range fits inside the list.
        if (index < 150) {
            end = 300;
        } else if (remaining < 150) {
            end = size;
            start = size - 300;
        } else {
            start = index - 149;
            end = index + 150;
        }
        // subList returns a view backed by the original list, not a copy.
        return list.subList(start, end);
    }

    @Override
    public void bindView(ViewGroup viewGroup) {
        // When the binder already exists, the controller bar is added right away and a page_view
        // event is recorded.
        if (PlayerServiceClient.getInstance().getService() != null) {
            Logger.log("AudioPlayerImpl", "AudioPlayerService exist:"
                    + PlayerServiceClient.getInstance().getService().toString());
            viewGroup.addView(new AudioControllerView(viewGroup.getContext()));
            PrefCache.getInstance().putValue("page_view", "page", "music_bar");
            return;
        }
        Logger.log("AudioPlayerImpl", "AudioPlayerService not exist1");
        // Otherwise the bar is added later by the task. The view is held only through a
        // SoftReference, so the pending task does not keep it strongly reachable.
        MainHandler.post(0, new ShowMusicBarTask(new SoftReference<>(viewGroup)));
    }

    /**
     * Runs through MainHandler. It registers a PlayerReadyCallback, then asks for the audio
     * service only when NowPlaying holds a non-empty queue.
     */
    private static class ShowMusicBarTask implements Runnable {
        private final SoftReference<ViewGroup> reference;

        private ShowMusicBarTask(SoftReference<ViewGroup> softReference) {
            this.reference = softReference;
        }

        /**
         * Defers adding the bar to MainHandler when onReady fires, reading the view from the
         * task's SoftReference.
         */
        private static class PlayerReadyCallback implements PlayerCallback {
            private final ShowMusicBarTask task;

            public PlayerReadyCallback(final ShowMusicBarTask task) {
                this.task = task;
            }

            @Override
            public void onReady() {
                final SoftReference<ViewGroup> softReference = task.reference;
                MainHandler.post(2, () -> {
                    ViewGroup viewGroup = (ViewGroup) softReference.get();
                    // If the view has been cleared, nothing is added and the callback stays
                    // registered.
                    if (viewGroup != null) {
                        viewGroup.addView(new AudioControllerView(viewGroup.getContext()));
                        PrefCache.getInstance().putValue("page_view", "page", "music_bar");
                        // Inside the lambda, this is the enclosing PlayerReadyCallback, so the
                        // same object registered in run is removed.
                        AudioPlayerApplication.getInstance().removeQueueListener(this);
                    }
                });
            }
        }

        @Override
        public void run() {
            // The callback is registered before initAudioService, so it is already in place when
            // the service start is requested.
            AudioPlayerApplication.getInstance().addQueueListener(new PlayerReadyCallback(this));
            List<AudioInfoBean> queue =
                    NowPlaying.getInstance().getQueue();
            if (!(queue == null || queue.size() == 0)) {
                AudioPlayerApplication.getInstance().initAudioService();
            }
        }
    }
}
