/*
 * Wraps a media engine (`core`) and a lazily built controller (`presenter`, with its `renderView`
 * and `screenLock`), relaying engine callbacks to `params.wrapperCallback` and recording play
 * events through `EditorHelper` editors. `makePlayer` must run first: it stores the options,
 * builds a new `core` and, for an Activity without `keepScreenOn`, the controller via
 * `initRenderer`. Many methods then dereference `params` without a null check. `play` attaches the
 * engine view to a container, starts playback and registers a decoder-change listener that
 * destroys and rebuilds the engine at the current position. `startMillis` and `playedMillis` are
 * shared between `onPlayerPlay`, `onBufferingEnd` and `reportPlayExit` to total the time played.
 */
package app.player.control2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.player.ui.R;

import app.equalizer.presenter.EqualizerPresenter;
import app.media.info.PlayerManager;
import app.media.track.TrackGroup2;
import app.media.track.TrackOption;
import app.player.base.util.ToastUtils;
import app.player.controller.PlayerControlCallback;
import app.player.controller.PlayerStatusCallback;
import app.player.controller.model.MediaInfo;
import app.player.controller.overlay.PlayerControllerView;
import app.player.overlay.FloatWindowCallback;
import app.player.core.main.ui.play.util.VideoPlayCounter;
import app.player.core.main.ui.play.util.VideoUtil;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.floatwindow.permission.PlayerLauncher;
import app.common.handler.MainHandler;
import player.control.util.Logger;
import player.callback.PlayerController;
import player.callback.PlayerView2;
import player.callback.VideoDecoderPresenter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayer extends EmptyPlayerCallback implements PlayerUtils.PathCallback, FloatWindowCallback {

    /**
     * Logging tag shared by every `Logger` call in this class, built as "QT_" plus the class's
     * simple name.
     */
    public static final String TAG = "QT_" + VideoPlayer.class.getSimpleName();
    /**
     * Media engine; most delegating methods null-check it and fall back to -1, null, false or 0
     * when it is absent.
     */
    public PlayerManager core;
    /**
     * Obtained from `presenter.getPresenter()` in `initRenderer`; answers lock and full-screen
     * queries and receives the video path, title and screenshot cover image.
     */
    public PlayerControlCallback screenLock;
    /**
     * Set by `onCaptured` and read by the screenshot fallback in `onClick`.
     */
    public String cutPath;
    /**
     * Assigned in `makePlayer`; most callbacks read it directly, so they require `makePlayer` to
     * have run.
     */
    public PlayerOptionsImpl params;
    /**
     * Controller view created by the presenter and handed to `core` in `initRenderer`; `loadUrl`
     * and `pausePlayback` call `release` on it without a null check.
     */
    public PlayerStatusCallback renderView;
    public Context context;
    /**
     * Milliseconds played so far; increased in `onBufferingEnd`, read and reset to 0 by
     * `reportPlayExit`.
     */
    public long playedMillis = 0;
    /**
     * Wall-clock time stamped in `onPlayerPlay`, the start of the running play span.
     */
    public long startMillis = 0;
    /**
     * Play URL for which "play_begin" was last written; starts as "" so the first real URL is
     * always logged.
     */
    public String lastUrl = "";
    /**
     * Controller presenter, created once in `initRenderer`; until then every controller setter
     * here is a no-op.
     */
    public app.player.control2.PlayerManager presenter;
    /**
     * Copied from `params.referer` in `makePlayer` and passed to `PlayerUtils.captureScreen` when
     * saving a screenshot.
     */
    public String fromSource;
    /**
     * Cleared by the decoder-change listener when playback was paused, so `onRenderedFirstFrame`
     * pauses the rebuilt engine once and sets it back to true.
     */
    public boolean autoStart= true;

    /**
     * Shared equalizer instance; its preset listener is installed in `onAudioSessionId` and
     * removed in `destroy`.
     */
    public EqualizerPresenter volumeController = EqualizerPresenter.getInstance();

    public VideoPlayer(Context context) {
        this.context = context;
    }

    /**
     * Returns -1 when no engine exists.
     */
    public long getDuration() {
        Logger.i(TAG, "getDuration");
        if (core != null) {
            return core.getDuration();
        }
        return -1L;
    }

    public int getPlayerType() {
        Logger.i(TAG, "getPlayerType");
        if (core != null) {
            return core.getPlayerType();
        }
        return -1;
    }

    public FrameLayout getPlayerView() {
        Logger.i(TAG, "getPlayerView");
        if (core != null) {
            return core.getPlayerView();
        }
        return null;
    }

    /**
     * Reads `params` directly, so it is only valid after `makePlayer`.
     */
    public int getPlayerMode() {
        return params.videoType;
    }


    /**
     * Rebuilds the controller's track list from the engine's selected track options, only when the
     * engine is seekable. Otherwise nothing is sent and the previous list stays.
     */
    public void refreshTrackList() {
        if (core == null) return;
        if (core.isSeekable()) {
            TrackGroup2 trackInfo = core.getTrackInfo();
            if (trackInfo == null) return;

            List<TrackOption> options = trackInfo.options;
            if (options == null) return;

            List<MediaInfo> trackList = new ArrayList<MediaInfo>();
            // Becomes false when the option matching `groupId` is not at index 0. Example: a match
            // at index 1 gives false; a match at index 0, or no match, leaves it true.
            boolean checkSelf = true;
            if (options != null) {

                int size = options.size();
                for (int i = 0; i < size; i++) {
                    TrackOption track = options.get(i);
                    // Null or unselected options are left out of the list.
                    if (track == null || !track.selected) continue;


                    MediaInfo item = new MediaInfo();
                    item.name = track.value;
                    item.url = track.name;
                    // Compared by reference (==), so only the same String object as `groupId`
                    // marks the entry local.
                    if (item.url == trackInfo.groupId) {
                        item.local = true;
                        checkSelf = (i == 0);
                    }
                    trackList.add(item);

                }

            }

            // Hands the list to the presenter; a no-op if `initRenderer` has not built it.
            setTrackList(trackList, checkSelf);
        }
    }

    /**
     * Gate for the four orientation handlers: true only when `params` and its wrapper exist and
     * the wrapper reports landscape.
     */
    public final boolean canChangeOrientation() {
        return null != params
                && null != params.wrapperCallback
                && params.wrapperCallback.isLandscape();
    }

    public boolean isBuffering() {
        Logger.v(TAG, "isBuffering");
        return null != core && core.isBuffering();
    }

    public boolean isMirrored() {
        return params.immersiveSupport;
    }

    public boolean isImeShowing() {
        Logger.v(TAG, "isImeShow");
        if (null != core) return core.isImeShow();
        return false;
    }

    public boolean isAutoReplay() {
        return params.gestureSupport;
    }

    public boolean isLayerShown() {
        return params.wrapperCallback != null && params.wrapperCallback.isLockScreen();
    }

    public boolean isPlaying2() {
        Logger.i(TAG, "isPlaying");
        return null != core && core.isPlaying();
    }

    public boolean isScreenLocked() {
        Logger.v(TAG, "isScreenLock");
        if (null != screenLock) {
            return screenLock.isLocked();
        }
        return false;
    }

    public boolean isPrepared() {
        return null != core && core.isPrepared();
    }

    public boolean isControllerShowing() {
        if (null != presenter) {
            return presenter.isReady();
        }
        return false;
    }

    public boolean isWebViewPlaying() {
        Logger.i(TAG, "isWebViewPlay");
        return null != core && core.isWebViewPlay();
    }

    /**
     * The press is consumed when the presenter reports a playing video or the screen is locked.
     * The play counter is incremented only when the press is not consumed.
     */
    public boolean onBackPress() {
        Logger.v(TAG, "onBackPress");
        boolean consumed = (presenter != null && presenter.isVideoPlaying()) || isScreenLocked();
        if (!consumed) {
            VideoPlayCounter.incrementVideoPlayCount();
        }
        return consumed;
    }

    public void onBottomViewTouch() {
        Logger.v(TAG, "onBottomViewTouch");
        if (null != core) core.onBottomViewTouch();
    }

    public void showController() {
        if (null != presenter) {
            presenter.startPlayback();
        }
    }


    public void hideController() {
        if (null != presenter) {
            presenter.resumePlayer();
        }
    }

    public void keepControllerShown() {
        if (presenter != null) {
            presenter.keepShown();
        }
    }


    /**
     * Writes a "play_begin" event with source, type and duration as a string; needs non-null
     * `params` and `core`.
     */
    public final void reportPlayBegin() {
        Map<String, String> map = new HashMap<>();
        map.put("from", params.from);
        map.put("type", "video");
        map.put("duration", core.getDuration() + "");
        SettingsEditor ed = EditorHelper.openEditor("play_begin");
        ed.putAll(map);
        ed.apply();
    }

    public void togglePlayPause() {
        if (null != core) {
            core.playToggle();
        }
    }


    public void pausePlayer() {
        Logger.i(TAG, "playerPause");
        if (null != core) {
            core.pausePlayer();
        }
    }

    public void startPlayer() {
        Logger.i(TAG, "playerStart");
        if (core != null) {
            core.startPlayer();
        }
    }

    /**
     * Delegates to `core.play`; nothing happens when there is no engine.
     */
    public void prepareSource() throws IOException {
        if (core != null) {
            core.play();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Releases the engine's player and drops all controller references while keeping `core`, so a
     * later `initRenderer` creates a fresh presenter.
     */
    public void release4() {
        if (null != core) {
            core.releasePlayer();
        }
        renderView = null;
        screenLock = null;
        presenter = null;
    }


    /**
     * Releases the current controller view before switching the engine to the new URL;
     * `renderView` must be set whenever `core` is.
     */
    public void loadUrl(String url) {
        if (core != null) {
            renderView.release();
            core.setMediaUrl(url);
        }
    }


    /**
     * Loop handling after playback finishes: the "complete" event is reported before `replay`,
     * then progress and a new "play_begin" are written. The stop report is skipped only for player
     * type 2001.
     */
    public void onPlaybackComplete() {
        if (null != core) {
            if (params != null) {
                PlayerEventReporter.reportEvent(params, core, "complete");
            }

            core.replay();

            if (params != null) {
                PlayerEventReporter.reportProgress(params, core);
                reportPlayBegin();
                if (core.getPlayerType() != 2001) {
                    PlayerEventReporter.reportStop(params, core);
                }
            }
        }
    }

    /**
     * Reports the end event, detaches the decoder-change and equalizer preset listeners so they
     * stop reaching this engine, then destroys `core`. The field itself is left set.
     */
    public void destroy(String endType) {
        Logger.i(TAG, "destroy endType=" + endType);
        PlayerEventReporter.reportEvent(params, core, endType);
        VideoDecoderPresenter.getInstance().setOnChangeListener(null);
        volumeController.setPresetListener(null);
        if (null != core) {
            core.destroy();
        }
    }


    /**
     * Computes the time played from the engine state. Example: with `playedMillis` 5000 and play
     * started 2000 ms ago, state 3 reports 7000 and state 4 reports 5000. Any other state reports
     * 0.
     */
    public final void reportPlayExit() {
        long playTime = 0L;
        if (getCurrentState() == 4) {
            playTime = playedMillis;
        } else if (getCurrentState() == 3) {
            // state 3 is playing: add the running span
            playTime = System.currentTimeMillis() - startMillis + playedMillis;
        }

        Map<String, String> infos = new HashMap<>();
        infos.put("type", "video");
        infos.put("play_time", playTime + "");

        SettingsEditor ed = EditorHelper.openEditor("play_exit");
        ed.putAll(infos);
        ed.apply();
        // Reset after each report so the next session starts counting from zero.
        playedMillis = 0;
    }

    /**
     * Several callers pass -1, -1 (`mute`, `release`, `initRenderer`); the engine receives the
     * values unchanged.
     */
    public void setVideoAreaSize(int width, int height) {
        Logger.v(TAG, "setVideoAreaSize w=" + width + " h=" + height);
        if (null != core) {
            core.setPlayerArea(width, height);
        }
    }

    public void updateControllerState() {
        if (null != presenter) {
            presenter.updateState();
        }
    }

    /**
     * When the controller is full screen and the engine is in state 3, playback is paused;
     * audio-only sessions also report a stop.
     */
    @Override
    public void onPrepared(int mediaId) {
        Logger.v(TAG, "onPrepared");

        if (screenLock != null && screenLock.isFullScreen()) {
            if (getCurrentState() == 3)
                pausePlayer();
        }

        if (params.audioPlay) {
            PlayerEventReporter.reportStop(params, core);
        }
    }

    /**
     * Resets the controller and then pauses `core`, which is dereferenced whenever the presenter
     * exists.
     */
    public void resetControllerState() {
        if (null != presenter) {
            presenter.resetPlayer();
            core.pausePlayer();
        }
    }

    /**
     * Logs a "double_click" action with the given state; only state 2 also asks the wrapper to
     * retry.
     */
    public void onDoubleClick(int currentState) {
        SettingsEditor ed = EditorHelper.openEditor("play_action");
        ed.putString("type", "video");
        ed.putString("from", (params.audioPlay ? "audio_play" : "video_play"));
        ed.putString("act", "double_click");
        ed.putString("state", currentState + "");
        ed.apply();
        if (params.wrapperCallback != null) {
            if (currentState == 2) {
                params.wrapperCallback.onRetry();
            }
        }

    }

    public void resumeWebViewPlay() {
        if (isWebViewPlaying()) {
            core.restartWebView();
        }
    }

    /**
     * Negative positions are ignored.
     */
    public void seekTo2(int positionMillis) {
        Logger.i(TAG, "seekTo position=" + positionMillis);
        if (positionMillis >= 0 && null != core) {
            core.seekTo(positionMillis);
        }

    }

    public void setMuted(boolean muted) {
        if (null != core) {
            core.setMute(muted);
        }
    }


    @Override
    public void mute() {
        setVideoAreaSize(-1, -1);
    }

    /**
     * The exit report runs first so it sees the current state and timing, before the counter and
     * the wrapper are told.
     */
    @Override
    public void onCompletion() {
        reportPlayExit();
        VideoPlayCounter.incrementVideoPlayCount();
        Logger.v(TAG, "onCompletion");
        if (params.wrapperCallback != null) {
            params.wrapperCallback.onPlayerCompletion();
        }

    }

    /**
     * Runs only when `params`, `core` and the play-URL listener exist. It starts the timing span,
     * tells the wrapper, writes "play_begin" once per distinct URL, then runs `onPrepared` with
     * the duration cast to int.
     */
    @Override
    public void onPlayerPlay() {
        if (params != null && core != null && params.playerListener != null) {
            startMillis = System.currentTimeMillis();
            if (params.wrapperCallback != null) {
                params.wrapperCallback.onBack();
            }
            String url = lastUrl;
            // The same URL played again after a pause does not write a second "play_begin".
            if (url == null || !url.equals(params.playerListener.getPlayUrl())) {
                lastUrl = params.playerListener.getPlayUrl();
                Map<String, String> map = new HashMap<>();
                map.put("from", params.from);
                map.put("type", "video");
                map.put("duration", core.getDuration() + "");
                SettingsEditor ed = EditorHelper.openEditor("play_begin");
                ed.putAll(map);
                ed.apply();
            }
            onPrepared((int) core.getDuration());
        }
    }

    @Override
    public void release() {
        setVideoAreaSize(-1, -1);
    }

    /**
     * Each orientation handler follows one pattern: ignore while locked, when the context is not
     * an Activity, when landscape is not allowed, or when `PlayerController` has no context.
     * Otherwise it requests the orientation and then calls `presenter.pausePlayer`.
     */
    @Override
    public void onReversePortrait() {
        if (isScreenLocked()) return;
        if (context instanceof Activity && canChangeOrientation()) {
            if (PlayerController.getInstance().getContext() == null) {
                return;
            }
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);

            if (null != presenter) {
                presenter.pausePlayer();
            }
        }
    }

    /**
     * Same gating as `onReversePortrait`, requesting reverse landscape.
     */
    @Override
    public void onReverseLandscape() {
        if (isScreenLocked()) return;
        if (context instanceof Activity && canChangeOrientation()) {
            if (PlayerController.getInstance().getContext() == null) {
                return;
            }
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

            if (null != presenter) {
                presenter.pausePlayer();
            }
        }
    }

    /**
     * Same gating as `onReversePortrait`, requesting landscape.
     */
    @Override
    public void onLandscape() {
        if (isScreenLocked()) return;
        if (context instanceof Activity && canChangeOrientation()) {
            if (PlayerController.getInstance().getContext() == null) {
                return;
            }
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            if (null != presenter) {
                presenter.pausePlayer();
            }
        }
    }

    /**
     * Same gating as `onReversePortrait`, requesting portrait.
     */
    @Override
    public void onPortrait() {
        if (isScreenLocked()) return;
        if (context instanceof Activity && canChangeOrientation()) {
            if (PlayerController.getInstance().getContext() == null) {
                return;
            }
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (null != presenter) {
                presenter.pausePlayer();
            }
        }

    }

    /**
     * Answers from the wrapper's `isPlayingState`; false without a wrapper.
     */
    @Override
    public boolean isPaused() {
        if (params.wrapperCallback != null) {
            return params.wrapperCallback.isPlayingState();
        }
        return false;
    }

    /**
     * Answers from the wrapper's `isFullscreen`; true without a wrapper.
     */
    @Override
    public boolean isPlaying() {
        if (params.wrapperCallback != null) {
            return params.wrapperCallback.isFullscreen();
        }
        return true;
    }

    @Override
    public void onSurfaceChanged() {
        if (null != core) core.setPlayerArea(-1, -1);
    }

    /**
     * Builds the presenter, view and lock controller only on the first call, then pushes the
     * current options into them. Returns early without a context, and needs a non-null `core` for
     * `addControllerView`.
     */
    public final void initRenderer() {
        if (null == context) return;
        if (null == presenter) {
            presenter = new app.player.control2.PlayerManager(context);
            renderView = presenter.createView(this, params.wrapperCallback);
            screenLock = presenter.getPresenter();
        }
        screenLock.setVideoPath(params.videoId);

        // A View that already has a parent cannot be added to another, so the controller view is
        // detached from any previous container first.
        if (renderView instanceof PlayerControllerView) {

            View view = renderView.getView();
            ViewParent parent = view.getParent();
            if (parent != null) ((ViewGroup) parent).removeView(view);
        }
        core.addControllerView(renderView);

        setVideoAreaSize(-1, -1);

        // Each setter below is a no-op without a presenter; `setLocalPath` also writes
        // `params.videoId` back.
        setLocalPath(params.videoId);

        setTitleVisible(params.isShowMusic);

        setFullscreenVisible(params.isShowShare);

        setControllerState(params.showCollection, params.collection);

        setBottomVisible(params.isShowVideoList);

        setControllerEnabled2(params.showMore);

        setTitle(params.title);

        setSeekbarVisible(params.fullScreenEnabled);
    }

    /**
     * Releases the controller view and the engine's player but keeps both references, unlike
     * `release4`.
     */
    public void pausePlayback() {
        if (null != core) {
            renderView.release();
            core.releasePlayer();
        }
    }


    /**
     * Returns -1 without an engine; callers here compare the result against 2, 3 and 4.
     */
    public int getCurrentState() {
        Logger.i(TAG, "getCurrState");
        if (null != core) return core.getCurrState();
        return -1;
    }


    public Bitmap getCurrentFrame() {
        Logger.v(TAG, "getCurrentFrame");
        if (null != core) return core.getCurrentFrame();
        return null;
    }

    public int getCurrentPosition() {
        Logger.i(TAG, "getCurrentPosition");
        if (null != core) {
            return core.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Creates a new engine on every call and builds its config with this object as the callback.
     * The controller is built here only for an Activity without `keepScreenOn`; otherwise
     * `attachToLayout` builds it later.
     */
    public void makePlayer(PlayerOptionsImpl p) {
        Logger.i(TAG, "makePlayer params=" + p.toString());
        this.params = p;

        core = new PlayerManager(context);
        core.makePlayer(PlayerUtils.buildPlayerConfig(params, this));
        if (!p.keepScreenOn && context instanceof Activity) {
            this.initRenderer();
        }
        setTopVisible(params.muteEnabled);
        // Loop mode 0 means looping; any other value turns looping off.
        setLooping(params.loopMode == 0);

        fromSource = params.referer;

        setTouchEnabled(params.showMusicEntry);


    }


    /**
     * Applies the top flag, the controller speed and a track selection in that order.
     */
    public void setSelectedTrack(boolean visible, float speed, MediaInfo closed) {
        setTopVisible(visible);

        setPlaybackSpeed(speed);

        selectTrack(closed);
    }

    public void setLooping(boolean looping) {
        if (null != core) {
            core.setLooping(looping);
        }
    }


    public void setControllerLocked(boolean locked) {
        if (null != presenter) {
            presenter.setControlsLocked(locked);
        }
    }

    public void setLoopEnabled(boolean looping) {
        if (null != core) {
            core.setLooping(looping);
        }
    }

    public final void setControllerState(boolean visible, boolean showCollect) {
        if (null != presenter) presenter.setControlsState(visible, showCollect);
    }

    public void setTopVisible(boolean visible) {
        if (null != presenter) presenter.setMuted(visible);
    }

    public void setVideoSize(int width, int height) {
        if (null != presenter) presenter.setVideoSizeTo(width, height);
    }


    @Override
    public boolean isApolloInstall() {
        return PlayerLauncher.isApolloAvailable();
    }

    /**
     * Changes only the controller; `setPlaybackRate` is the method that changes the engine's
     * speed.
     */
    public void setPlaybackSpeed(float octave) {
        if (null != presenter) presenter.setPlaybackSpeed(octave);
    }


    /**
     * Same engine call as `loadUrl`, but without releasing the controller view first.
     */
    public void setSubtitleSource(String path) {
        if (core != null) {
            core.setMediaUrl(path);
        }
    }


    public final void setTouchEnabled(boolean touchable) {
        if (presenter != null) {
            presenter.setPlayWhenReady(touchable);
        }

    }

    /**
     * Unlike `refreshTrackList`, `checkSelf` follows the option whose name is the same object as
     * the item's url, at any index and whether selected or not. The list is sent even when empty
     * or the engine is not seekable. Example: a match at index 2 gives false.
     */
    public void selectTrack(MediaInfo item) {
        List<MediaInfo> trackList = new ArrayList<MediaInfo>();
        if (null == core) return;
        boolean checkSelf = true;
        if (core.isSeekable()) {
            TrackGroup2 trackInfo = core.getTrackInfo();
            if (trackInfo == null) {
                return;
            }
            List<TrackOption> options = trackInfo.options;
            if (options == null) return;

            int size = options.size();
            for (int i = 0; i < size; i++) {
                TrackOption track = options.get(i);
                if (track == null) continue;
                // Checked before the selection filter, so an unselected option can still decide
                // `checkSelf`.
                if (item != null && track.name == item.url) {
                    checkSelf = (i == 0);
                }

                if (!track.selected) continue;

                MediaInfo mediaItem = new MediaInfo();
                mediaItem.name = track.value;
                mediaItem.url = track.name;

                if (mediaItem.url == trackInfo.groupId) {
                    mediaItem.local = true;
                }
                trackList.add(mediaItem);

            }
        }

        setTrackList(trackList, checkSelf);
    }

    public void setTrackList(List<MediaInfo> list, boolean checkSelf) {
        if (null != presenter) presenter.setPlaylist(list, checkSelf);
    }

    public void setSelection(Object object, boolean isLoop) {
        if (null != presenter) presenter.setSource(object, isLoop);
    }

    public void setListener(FloatWindowCallback listener, boolean show) {
        if (null != presenter) presenter.setDataSource(listener, show);
    }

    /**
     * Always passes true as the first flag, so only the second flag varies.
     */
    public void setControllerEnabled(boolean enabled) {
        setControllerState(true, enabled);
    }

    public final void setControllerEnabled2(boolean enabled) {
        if (null != presenter) presenter.setMoreVisible(enabled);
    }



    /**
     * Adds the span since `startMillis` to the total. Example: start at 10000, now 13000, total
     * 2000 gives 5000. `startMillis` is not changed here.
     */
    @Override
    public void onBufferingEnd() {
        super.onBufferingEnd();
        playedMillis = System.currentTimeMillis() - startMillis + playedMillis;
        if (params.wrapperCallback != null) {
            params.wrapperCallback.onBufferingEnd();
        }
    }

    /**
     * Attaches the engine view and builds the controller, then passes the pending video mode,
     * floating-window flag and video size. `core` is used directly after the null-guarded attach,
     * so it must exist.
     */
    public void attachToLayout(Context context, FrameLayout layout) {
        this.context = context;
        if (null != core) core.attachView(context, layout);
        initRenderer();

        if (renderView instanceof PlayerControllerView) {
            ((PlayerControllerView) renderView).setPendingVideoMode(core.getVideoMode());
        }

        setListener(this, core.isFloatWindowEnabled());
        setVideoSize(core.getVideoWidth(), core.getVideoHeight());
    }

    /**
     * Used by `play` when `keepScreenOn` is set; binds the engine to the layout without building a
     * controller.
     */
    public void attachPlayerView(Context context, FrameLayout layout) {
        this.context = context;
        if (null != core) {
            core.bindView(context, layout);
        }
        setVideoAreaSize(-1, -1);
    }

    public void setPlaybackRate(float rate) {
        if (null != core) {
            core.setPlaySpeed(rate);
        }
    }

    /**
     * A null view or handler is ignored.
     */
    @Override
    public void attachTextureView(TextureView view, Handler handler) {
        if (view == null || handler == null) {
            return;
        }
        if (null != core) {
            core.startPreview(view, handler);
        }
    }

    /**
     * The value is multiplied by 1000 before it reaches the engine. Example: 2500 becomes
     * 2,500,000.
     */
    @Override
    public void onPlaybackProgress(long timeMicros) {
        if (core != null) {
            core.setPreviewTime(timeMicros * 1000);
        }
    }

    @Override
    public void onVM3U8Info(int width, int height) {
    }

    /**
     * The equalizer preset listener sets the engine's audio gain from the preset position with a
     * 1.0f second argument. Reverb is skipped for player type 1001, and the session id reaches the
     * equalizer only after a 1000 ms delay.
     */
    @Override
    public void onAudioSessionId(int audioSessionId) {
        volumeController.setPresetListener(position -> {

            core.setAudioGain(position.intValue(), 1.0f);

            return null;
        });
        EqualizerPresenter.getInstance().setSkipReverb(core.getPlayerType() == 1001);

        MainHandler.postDelayed(2, () -> {
            EqualizerPresenter.getInstance().setAudioSessionId(audioSessionId);
        }, 1000);
    }

    /**
     * Passes the URL to the engine's `loadSubtitle`.
     */
    public void setVideoSource(String url) {
        if (null != core) {
            core.loadSubtitle(url);
        }
    }

    /**
     * Returns the engine's `getSubtitleBytes` for the position, or null without an engine.
     */
    public byte[] getThumbnailBytes(long posMs) {
        if (core != null) {
            return core.getSubtitleBytes(posMs);
        }
        return null;
    }

    /**
     * Clears the container and either adds the engine view directly or, with `keepScreenOn`, binds
     * it through `attachPlayerView`. It then calls `release2` on the given view and starts
     * playback. Finally it registers the decoder-change rebuild and reports progress.
     */
    public void play(FrameLayout mPlayerViewContainer, PlayerView2 presenter) {
        Logger.i(TAG, "play");
        mPlayerViewContainer.removeAllViews();
        if (!params.keepScreenOn) {
            mPlayerViewContainer.addView(this.getPlayerView());
        } else {
            this.attachPlayerView(context, mPlayerViewContainer);
        }
        presenter.release2();

        if (null != this.core) this.core.play();

        VideoDecoderPresenter.getInstance().setItem(params.playerListener);
        // rebuild the player at the current position when the decoder changes
        VideoDecoderPresenter.getInstance().setOnChangeListener((it) -> {
            // Playing state, position and duration are captured before the old engine is
            // destroyed.
            boolean isPlaying = core.isPlaying();
            int currentPosition = getCurrentPosition();
            long duration = getDuration();
            this.core.destroy();
            // Rewinds 3000 ms when the engine was playing past that point. Example: 45000 becomes
            // 42000, while 2000 or a paused position stays unchanged.
            if (isPlaying && currentPosition > 3000) {
                currentPosition = currentPosition - 3000;
            }
            Logger.d(TAG, "currentPosition:" + currentPosition + " duration:" + duration);
            params.position = currentPosition;
            params.playerListener.setDuration(duration);
            if (!"youtube".equals(params.playerListener.getSource())) {
                // Outside the "youtube" source, decoder type 2 selects player type 1004 and any
                // other value selects 1003.
                int switchPlayerType = params.playerListener.getDecoderType() == 2 ? 1004 : 1003;
                params.playerType = switchPlayerType;
            }
            VideoUtil.assignSourceType(params);
            // `makePlayer` replaces `core`, so the container must be refilled with the new
            // engine's view.
            makePlayer(params);
            mPlayerViewContainer.removeAllViews();
            mPlayerViewContainer.addView(this.core.getPlayerView());
            this.core.setPlayerArea(-1, -1);
            if (!isPlaying) {
                autoStart = false;
            }
            this.core.play();
            return null;
        });


        // A "youtube" source gets the prefix "1_". A second `play` sees "1_youtube" and does not
        // prefix it again.
        String from = params.from;
        boolean isYoutube = "youtube".equals(from);
        if (isYoutube) {

            from = "1_" + from;
        }
        params.from = from;
        PlayerEventReporter.reportProgress(params, core);

    }

    /**
     * Inserts the bitmap into MediaStore, resolves the file path from the returned URI and
     * broadcasts a media scan. Returns "" when no URI comes back or anything throws.
     */
    public static String saveScreenshot(Context context, Bitmap bitmap) {
        try {
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            File file = new File(getPathFromUri(Uri.parse(url), context));
            scanMediaFile(file,context);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Reads the DATA column from the first row of the query and closes the cursor afterwards.
     */
    public static String getPathFromUri(Uri uri, Context contentContext) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualImageCursor = contentContext.getContentResolver().query(uri, proj, null, null, null);
        int actual_image_column_index = actualImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualImageCursor.moveToFirst();
        String img_path = actualImageCursor.getString(actual_image_column_index);
        actualImageCursor.close();

        return img_path;
    }
    /**
     * Broadcasts a media-scanner request for the file's URI.
     */
    public static void scanMediaFile(File photoFile,Context context) {
        Intent mediaScanIntent = new Intent();
        mediaScanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photoFile);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Logs a "play_action" event for the clicked control, then forwards the click to
     * `params.onClickListener` and to the engine. The early returns in the screenshot and lock
     * branches skip that forwarding.
     */
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.player_screenshot) {
            if (null == core || null == screenLock || context == null) {
                return;
            }
            Bitmap frame = getCurrentFrame();
            if (null != frame && !frame.isRecycled()) {
                // When the MediaStore save returns "", the frame goes to
                // `PlayerUtils.captureScreen`. The file at `cutPath`, last set by `onCaptured`, is
                // then scanned and inserted.
                String url = saveScreenshot(context,frame);
                if (TextUtils.isEmpty(url)) {
                    PlayerUtils.captureScreen(frame, context,this, fromSource);
                    v.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(cutPath))));
                    try {
                        MediaStore.Images.Media.insertImage(v.getContext().getContentResolver(), cutPath, "", "");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                screenLock.setCoverImage(frame);
                ToastUtils.showToast(v.getContext().getResources().getString(R.string.video_saved_to) + url);
            }

            SettingsEditor ed = EditorHelper.openEditor("play_action");
            ed.putString("type", "video");
            ed.putString("from", "video_play");
            ed.putString("act", "screenshot");
            ed.apply();
        } else if (id == R.id.play_btn) {
            // The label reflects the state before toggling: state 3 logs "pause", any other state
            // logs "play".
            String str = getCurrentState() == 3 ? "pause" : "play";
            SettingsEditor ed = EditorHelper.openEditor("play_action");

            ed.putString("act", str);
            ed.putString("type", "video");
            ed.putString("from", (params.audioPlay ? "audio_play" : "video_play"));
            ed.apply();
            if (null != core) {
                core.playToggle();
            }

        } else if (id == R.id.lock) {
            if (null == screenLock) return;
            // "2" is logged when the controller is already locked, "1" otherwise.
            String state = screenLock.isLocked() ? "2" : "1";
            SettingsEditor ed = EditorHelper.openEditor("play_action");
            ed.putString("act", "lock");
            ed.putString("type", "video");
            ed.putString("from", (params.audioPlay ? "audio_play" : "video_play"));
            ed.putString("state", state);
            ed.apply();

        } else if (id == R.id.btnGotIt) {
            startPlayer();
        } else if (id == R.id.previous_btn) {
            VideoPlayCounter.incrementVideoPlayCount();
            SettingsEditor ed = EditorHelper.openEditor("play_action");
            ed.putString("act", "pre");
            ed.putString("type", "video");
            ed.putString("from", (params.audioPlay ? "audio_play" : "video_play"));
            ed.apply();
        } else if (id == R.id.next_btn) {
            VideoPlayCounter.incrementVideoPlayCount();
            SettingsEditor ed = EditorHelper.openEditor("play_action");
            ed.putString("act", "next");
            ed.putString("type", "video");
            ed.putString("from", (params.audioPlay ? "audio_play" : "video_play"));
            ed.apply();
        } else if (id == R.id.back_btn) {
            VideoPlayCounter.incrementVideoPlayCount();
        }
        else if (id == R.id.orientation) {
            // Logs the current configuration orientation value as the state.
            int orientation = context.getResources().getConfiguration().orientation;
            SettingsEditor ed = EditorHelper.openEditor("play_action");
            ed.putString("act", "switch");
            ed.putString("type", "video");
            ed.putString("from", (params.audioPlay ? "audio_play" : "video_play"));
            ed.putString("state", String.valueOf(orientation));
            ed.apply();
        }
        if (params.onClickListener != null) {
            params.onClickListener.onClick(v);
        }
        if (null != core) core.onClick(v);

    }

    public void onControllerViewClick(View v) {
        Logger.i(TAG, "onControllerViewClick");
        this.onClick(v);

    }

    /**
     * Applies mute and loop options and refreshes tracks, the floating-window flag and the size
     * once frames appear. A cleared `autoStart` pauses the engine here once and resets the flag.
     * `core` is used without a null check.
     */
    @Override
    public void onRenderedFirstFrame() {
        Logger.v(TAG, "onRenderedFirstFrame");

        PlayerEventReporter.reportStop(params, core);

        if (params.wrapperCallback != null) {
            params.wrapperCallback.onFirstFrameRendered();
        }

        core.setMute(params.muteEnabled);

        // Only loop mode 0 enables looping here; other modes leave the engine's setting unchanged.
        if (params.loopMode == 0) {
            core.setLooping(true);
        }
        refreshTrackList();
        setListener(this, core.isFloatWindowEnabled());
        setVideoSize(core.getVideoWidth(), core.getVideoHeight());
        if(!autoStart){
            pausePlayer();
            autoStart=true;
        }
    }

    /**
     * Keeps `params.videoId` and the lock controller's path in step.
     */
    public final void setLocalPath(String path) {
        params.videoId = path;
        if (null != screenLock) screenLock.setVideoPath(path);
    }


    @Override
    public void onPlayerPause() {
        if (this.params.wrapperCallback != null) {
            this.params.wrapperCallback.pausePlayback();
        }
    }

    public final void setTitleVisible(boolean visible) {
        if (null != presenter) presenter.setVolumeMuted(visible);
    }

    public final void setFullscreenVisible(boolean visible) {
        if (null != presenter) presenter.setFullscreen(visible);
    }

    public final void setTitle(String title) {
        if (null != screenLock) screenLock.setTitle(title);
    }

    public final void setBottomVisible(boolean visible) {
        if (null != presenter) presenter.setPreview(visible);
    }

    public final void setSeekbarVisible(boolean visible) {
        if (null != presenter) presenter.setSeekable(visible);
    }

    @Override
    public void onBufferingStart() {
        if (params.wrapperCallback != null) {
            params.wrapperCallback.onBufferingStart();
        }
    }

    /**
     * Lets the engine handle the new configuration, then calls `presenter.pausePlayer`, as the
     * orientation handlers do.
     */
    public void onConfigChanged(Configuration newConfig) {
        Logger.v(TAG, "onOrientationChanged");
        if (null != core) core.onOrientationChanged(newConfig);
        if (null != presenter) presenter.pausePlayer();
    }

    @Override
    public void onTracksChanged(boolean force, TrackGroup2 trackGroup) {
        Logger.v(TAG, "onTracksChanged");
    }

    /**
     * Reports through `PlayerEventReporter.reportStart` and forwards the error codes to the
     * wrapper; always returns true.
     */
    @Override
    public boolean onError(int what, int extra, String msg) {
        Logger.i(TAG, "onError what=" + what + " extra=" + extra + " msg=" + msg);
        PlayerEventReporter.reportStart(params, core);
        if (params.wrapperCallback != null) {
            params.wrapperCallback.onEvent(what, extra, msg);
        }
        return true;
    }

    /**
     * Forwards the step value to the wrapper's `onSpeedChanged`.
     */
    @Override
    public void onPlayerInfo(int step) {
        if (params.wrapperCallback != null) {
            params.wrapperCallback.onSpeedChanged(step);
        }
    }

    @Override
    public void onCaptured(String path) {
        Logger.v(TAG, "onCutPath cutPath=" + path);
        cutPath = path;
    }

    /**
     * Does not seek: the argument goes to the wrapper's `onVolumeChanged`.
     */
    @Override
    public void seekTo(int focusChange) {
        Logger.v(TAG, "onPhoneStateChanged focusChange=" + focusChange);
        if (params.wrapperCallback != null) {
            params.wrapperCallback.onVolumeChanged(focusChange);
        }
    }


    /**
     * Later flags override earlier ones. Example: vol and bri both true log "GesBri"; with every
     * flag false nothing is written.
     */
    public void reportGesture(boolean model, boolean vol, boolean bri) {
        String act = "";

        if (model) {
            act = "GesPro";
        }
        if (vol) {
            act = "GesVol";
        }
        if (bri) {
            act = "GesBri";
        }
        if (!TextUtils.isEmpty(act)) {
            SettingsEditor ed = EditorHelper.openEditor("play_action");
            ed.putString("type", "video");
            ed.putString("from", (params.audioPlay ? "audio_play" : "video_play"));
            ed.putString("act", act);
            ed.apply();
        }

    }


}
