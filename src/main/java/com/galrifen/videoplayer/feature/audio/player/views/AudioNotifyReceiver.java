/*
 * Turns notification button broadcasts into PlayerServiceClient calls. If the client has no
 * service yet, the receiver registers itself as a queue listener and asks the application to start
 * the audio service. The stored action is then replayed from onReady, after which the receiver
 * unregisters itself. handleAction relies on the context kept by onReceive.
 */
package com.galrifen.videoplayer.feature.audio.player.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrifen.videoplayer.feature.audio.player.AudioPlayerApplication;
import com.galrifen.videoplayer.feature.audio.player.activity.AudioPlayerDetailActivity;
import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import app.util.FileUtil;
import music.cache.PrefCache;
import app.audio.callback2.PlayerCallback;
import app.audio.manager.PlayerServiceClient;
import app.player.callback.PerformAction;
import app.player.base.util.StatusBarUtil;
import module.service.base.locator.ServiceLocator;

public class AudioNotifyReceiver extends BroadcastReceiver implements PlayerCallback {

    /**
     * Taken from the latest onReceive so that handleAction, including a deferred call from
     * onReady, can start the activity and collapse the status bar.
     */
    public Context context;
    public String lastAction = null;

    /**
     * A null or unmatched action fits no branch and does nothing. Each branch except click first
     * stores "1_" in PrefCache. Close, pre and next also store a play_action entry with from, type
     * and act pairs; state does not.
     */
    public final void handleAction(String action) {
        if ("audio_notify_close".equals(action)) {
            PrefCache.getInstance().setValue("1_");
            PrefCache.getInstance().putValues("play_action", "from", "notify_bar", "type", "music", "act", "close");
            PlayerServiceClient.getInstance().destroyService();
        } else if ("audio_notify_pre".equals(action)) {
            PrefCache.getInstance().setValue("1_");
            PrefCache.getInstance().putValues("play_action", "from", "notify_bar", "type", "music", "act", "pre");
            PlayerServiceClient.getInstance().playPreviousTrack();
        } else if ("audio_notify_next".equals(action)) {
            PrefCache.getInstance().setValue("1_");
            PrefCache.getInstance().putValues("play_action", "from", "notify_bar", "type", "music", "act", "next");
            PlayerServiceClient.getInstance().playNextTrack();
        } else if ("audio_notify_state".equals(action)) {
            PrefCache.getInstance().setValue("1_");
            PlayerServiceClient.getInstance().handleNotificationAction();
        } else if ("audio_notify_click".equals(action)) {
            // The PerformAction service is optional and runs only when ServiceLocator returns one.
            PerformAction l = ServiceLocator.getService(PerformAction.class);
            if (l != null) {
                l.perform();
            }

            AudioInfoBean audioInfoBean = PlayerServiceClient.getInstance().getCurrentAudio();
            // Opens the detail screen for the client's current audio, then collapses the shade so
            // the screen is visible.
            AudioPlayerDetailActivity.start(context, audioInfoBean, 3);
            StatusBarUtil.collapseStatusBar(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();

        // Written only while FileUtil.isEmpty reports it empty, so once set it keeps that value.
        // onReady replays the stored value, which is not necessarily the latest broadcast's
        // action.
        if (FileUtil.isEmpty(lastAction)) {
            lastAction = action;
        }
        // without a bound service the action is replayed from onReady()
        if (PlayerServiceClient.getInstance().getService() == null) {
            AudioPlayerApplication.getInstance().addQueueListener(this);
            AudioPlayerApplication.getInstance().initAudioService();
        } else {
            handleAction(action);
        }
    }

    @Override
    public void onReady() {
        handleAction(lastAction);
        // Removing itself after the replay means each registration handles a single deferred
        // action.
        AudioPlayerApplication.getInstance().removeQueueListener(this);
    }

}
