/*
 * Ties a danmaku input panel and a DanmakuLoader to a MediaPlayerCore, and passes itself to both
 * as their callback. startDanmaku validates its input, builds both through setup, starts them,
 * applies the open or closed state, aligns them to the current position and notifies the listener.
 * Resume, pause and seek always reach the panel, but reach the loader only while the static
 * danmakuEnabled flag is set. Without a network, startDanmakuModel switches to cache mode and
 * loads through DanmakuLoader.cacheAllDanmaku instead.
 */
package app.danmaku;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.media.info.PlayerConfig;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import com.google.android.exoplayer.ext.feature.R;
import com.galrifen.videoplayer.library.player.MediaPlayerCore;
import player.control.util.Logger;
import app.common.util.NetworkUtils;

public class DanmakuManager implements DanmakuSource, DanmakuInputCallback {
    public final String TAG = DanmakuManager.class.getSimpleName();
    /**
     * Static, so one toggle affects every manager instance; onOpen and onClose leave it unchanged.
     */
    public static boolean danmakuEnabled = true;

    public Context context;
    public MediaPlayerCore player;
    public DanmakuInputPanel overlay;
    public DanmakuLoader engine;

    public String videoUrl;
    public DanmakuUiListener listener;
    /**
     * Set by onOpen and onClose, flipped by the buttons, and saved as the string "true" or
     * "false".
     */
    public boolean danmakuShown = false;

    /**
     * While true, the loader is not paused, resumed or seeked, and seeks reload from cache
     * instead; cacheCount below is only ever incremented.
     */
    public boolean usedCache = false;
    public int cacheCount = 0;

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.danmaku_btn) {
            if (!danmakuShown) {
                if (overlay != null) overlay.onStart();
            } else {
                if (overlay != null) overlay.onStop();
            }

            // Each flag negates itself rather than copying the other, so if onOpen or onClose made
            // them differ they stay different.
            danmakuShown = !danmakuShown;
            danmakuEnabled = !danmakuEnabled;

            // startDanmakuModel rechecks the network and may enter cache mode.
            if (danmakuEnabled) startDanmakuModel();
            else if (engine != null) engine.onStop();

            SettingsEditor prefEditor = EditorHelper.openEditor("danmaku_open");
            prefEditor.putString("type", String.valueOf(danmakuShown));
            prefEditor.apply();
        } else if (id == R.id.danmaku_tips_close) {
            // This button only turns danmaku off; when they are already hidden it does nothing.
            if (danmakuShown) {
                if (overlay != null) overlay.onStop();

                danmakuShown = !danmakuShown;
                danmakuEnabled = !danmakuEnabled;

                // Checked after the flip, so the loader stops only when the flag has just become
                // false.
                if (!danmakuEnabled && engine != null) engine.onStop();
                SettingsEditor prefEditor = EditorHelper.openEditor("danmaku_open");
                prefEditor.putString("type", String.valueOf(danmakuShown));
                prefEditor.apply();
            }
        } else if (id == R.id.danmaku_input) {
            if (player == null) return;
            // In state 3, the state in which syncPlayState resumes, the live loader is paused
            // before the panel handles the click.
            if (player.getCurrState() == 3) {
                if (engine != null && !usedCache) engine.onPause();
            }
            if (overlay != null) overlay.onClick(view);

            SettingsEditor prefEditor = EditorHelper.openEditor("danmaku_input");
            prefEditor.putString("type", "input");
            prefEditor.apply();
        } else if (id == R.id.damaku_send) {
            sendDanmaku(view);
        }
    }

    /**
     * Returns silently unless the player has a ready surface, config has a non-empty movieId and a
     * listener is given; a null overlay after setup means binding failed.
     */
    public void startDanmaku(PlayerConfig.PlayerConfigImpl config, DanmakuUiListener pLintener,
                             MediaPlayerCore pPlayer, Context pContext) {
        Logger.print(TAG, "danmakuStart");
        player = pPlayer;
        // player is assigned before this check, so even a rejected call replaces the field.
        if (player == null || !isSurfaceReady()) return;
        if (config == null || TextUtils.isEmpty(config.movieId) || pLintener == null) return;

        setup(pContext, player, config.movieId, config.mediaSource, pLintener);
        if (overlay == null) return;

        setInputVisible(true);
        onStart();

        if (danmakuEnabled) onOpen();
        else onClose();

        // On a first offline start, startDanmakuModel has moved cacheCount from 0 to 1, so this
        // seek skips a second cache load and leaves the count at 2; later cached seeks each
        // reload.
        onSeek((int)player.getCurrentPosition(), true);
        pLintener.onDanmakuReady(true, danmakuEnabled);

        // context must be an Activity here, or this cast throws ClassCastException.
        View send = ((Activity)context).findViewById(R.id.damaku_send);
        if (null != send) send.setOnClickListener(this::sendDanmaku);
        syncOverlayState();
    }

    /**
     * The catch covers a layout without damaku_et_view, where findViewById returns null.
     */
    public void stopDanmaku() {
        Logger.print(TAG, "danmakuStop");
        onStop();

        onConfigurationChanged(null);

        try {
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity)context;
                activity.findViewById(R.id.damaku_et_view).setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据播放器当前状态暂停或恢复弹幕
     */
    public void syncPlayState() {
        // State 4 pauses and state 3 resumes both panel and loader; any other state changes
        // nothing.
        if (player != null) {
            int state = player.getCurrState();
            if (state == 4) {
                onPause();
            } else if (state == 3) {
                onResume();
            }
        }
    }

    /**
     * A fresh panel is built on each call and must bind before the loader is created; if binding
     * fails, overlay becomes null and the previous engine reference is kept.
     */
    public final void setup(Context ctx, MediaPlayerCore playerObj, String id, String mediaSource, DanmakuUiListener pListener) {
        context = ctx;
        player = playerObj;
        videoUrl = id;
        listener = pListener;

        overlay = new DanmakuInputPanel();
        if (!overlay.bind(context, player, this)) {
            overlay = null;
            return;
        }
        engine = new DanmakuLoader(context, videoUrl, this, mediaSource);
    }

    public void onOpen() {
        Logger.print(TAG, "onOpen");
        danmakuShown = true;

        if (overlay != null) overlay.onOpen();
    }

    public void onClose() {
        Logger.print(TAG, "onClose");
        danmakuShown = false;

        if (overlay != null) overlay.onClose();
    }

    /**
     * Buffering pauses and resumes only the panel; the loader is not told.
     */
    public void onBufferingStart() {
        Logger.print(TAG, "onMediaInfoBufferingStart");

        if (overlay != null) overlay.onPause();
    }

    public void onBufferingEnd() {
        Logger.print(TAG, "onMediaInfoBufferingEnd");

        if (overlay != null) overlay.onResume();
    }

    /**
     * With a network it leaves cache mode and starts the loader; without one it loads every
     * danmaku for videoUrl from cache and counts that load.
     */
    public final void startDanmakuModel() {
        Logger.print(TAG, "onStartModel");
        if (!danmakuEnabled) return;
        if (NetworkUtils.isNetworkAvailable(context)) {
            usedCache = false;
            if (engine != null) engine.onStart();
        } else {
            usedCache = true;
            if (usedCache) DanmakuLoader.cacheAllDanmaku(videoUrl, this);
            cacheCount++;
        }
    }

    public void onStart() {
        Logger.print(TAG, "onStart");

        if (overlay != null) overlay.onStart();
        startDanmakuModel();
        Logger.print(TAG, "onStart usedCache = " + usedCache);
    }

    /**
     * The panel resumes even when danmaku are disabled; the loader resumes only when enabled and
     * not in cache mode. onPause follows the same rule.
     */
    public void onResume() {
        Logger.print(TAG, "onResume");

        if (overlay != null) overlay.onResume();
        if (!danmakuEnabled) return;
        if (!usedCache) {
            if (engine != null) engine.onResume();
        }
    }

    public void onPause() {
        Logger.print(TAG, "onPause");

        if (overlay != null) overlay.onPause();
        if (!danmakuEnabled) return;
        if (!usedCache) {
            if (engine != null) engine.onPause();
        }
    }

    /**
     * Stops both panel and loader whatever the enabled or cache state.
     */
    public void onStop() {
        Logger.print(TAG, "onStop");
        if (overlay != null) overlay.onStop();
        if (engine != null) engine.onStop();
    }

    /**
     * In cache mode each seek reloads the cache unless cacheCount is exactly 1, and the count
     * grows by one either way.
     */
    public void onSeek(int pos, boolean seekFromUser) {
        Logger.print(TAG, "onSeek");
        if (overlay != null) overlay.onSeek(pos, seekFromUser);

        if (!danmakuEnabled) return;

        if (usedCache) {
            Logger.print(TAG, "onSeek gtDanmakuCacheCount = " + cacheCount);

            if (cacheCount != 1) {
                DanmakuLoader.cacheAllDanmaku(videoUrl, this);
            }
            cacheCount++;
        } else {
            if (engine != null) engine.onSeek(pos, seekFromUser);
        }
    }

    /**
     * Only non-empty trimmed text is sent, at the current player position, and recorded through
     * the danmaku_send editor; the panel gets the click even when nothing was sent.
     */
    public final void sendDanmaku(View view) {
        EditText et = ((Activity)context).findViewById(R.id.damaku_et);
        if (engine != null && player != null) {
            String text = et.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                // Example: a 60-character message keeps its first 50 UTF-16 units.
                if (text.length() > 50) text = text.substring(0, 50);

                int pos = (int)player.getCurrentPosition();
                engine.sendDanmaku(text, pos, 0);

                SettingsEditor prefEditor = EditorHelper.openEditor("danmaku_send");
                prefEditor.putString("type", "start");
                prefEditor.putString("content", text);
                prefEditor.apply();
            }
        }
        if (overlay != null) overlay.onClick(view);
    }

    public boolean isImeShowing() {
        Logger.print(TAG, "isImeShow");
        return overlay != null && overlay.isImeShown();
    }

    public void dismissInput() {
        if (overlay != null) overlay.hideKeyboard();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (overlay != null) overlay.onConfigurationChanged(newConfig);
    }

    public void setInputVisible(boolean visible) {
        if (overlay != null) overlay.setImmersive(visible);
    }

    /**
     * Surface type 1 counts as not ready, so startDanmaku returns early.
     */
    public boolean isSurfaceReady() {
        return player != null && player.getSurfaceType() != 1;
    }

    public void syncOverlayState() {
        if (player != null && overlay != null) {
            int state = player.getCurrState();
            if (state == 4) {
                overlay.onPause();
            } else if (state == 3) {
                overlay.onResume();
            }
        }
    }

    @Override
    public void onImeHidden() {
        if (listener != null) listener.onInputHidden();
    }

    @Override
    public void resumeDanmaku() {
        if (engine != null && !usedCache) engine.onResume();
    }

    @Override
    public void sendInput() {
        if (context != null) {
            View button = ((Activity)context).findViewById(R.id.damaku_send);
            if (null != button) onClick(button);
        }
    }

    @Override
    public void syncPlayer() {
        if (player == null) return;

        player.post(new Runnable() {
            @Override
            public void run() {
                if(null != listener) listener.onSyncRequested();
            }
        });
    }

    @Override
    public long getCurrPos() {
        Logger.print(TAG, "getCurrPos");
        if (player == null) return 0;
        return player.getCurrentPosition();
    }

    @Override
    public void loadDanmakuData(DanmakuData data) {
        Logger.print(TAG, "getDanmakuData");
        if (overlay == null || data == null) return;
        overlay.setData(data);
    }

    @Override
    public int getCurrStatus() {
        Logger.print(TAG, "getCurrStatus");
        if (player == null) return -1;
        return player.getCurrState();
    }
}
