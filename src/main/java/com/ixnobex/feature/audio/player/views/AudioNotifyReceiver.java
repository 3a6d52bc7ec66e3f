/*
 * Handles notification-bar broadcasts (close, previous, next, play/pause toggle and click) by
 * driving AudioClientManager, logging statistics for most of them. If the client has no service
 * yet, the receiver registers itself as a playback listener and asks the application to start the
 * service. onServiceConnected then runs the remembered action and unregisters. The action is
 * remembered in lastAction, which is set only while it is empty.
 */
package com.ixnobex.feature.audio.player.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import component.router.api.core.ServiceRouter;
import core.media.feature.audio.player.connection.PlaybackListener;
import core.media.feature.audio.player.manager.AudioClientManager;
import core.media.feature.audio.player.stats.StatisticsManager;
import core.media.feature.common.service.navigation.AudioNavigator;
import core.media.feature.common.service.provider.AudioPageProvider;
import core.media.library.base.utils.StringUtils;

import com.ixnobex.feature.audio.player.AudioPlayerApplication;
import com.ixnobex.feature.audio.player.activity.AudioPlayerDetailActivity;
import com.ixnobex.feature.audio.player.model.AudioInfoBean;

public class AudioNotifyReceiver extends BroadcastReceiver implements PlaybackListener {

    /**
     * Holds the action that onServiceConnected replays; onReceive fills it only while it is empty,
     * and nothing here clears it.
     */
    public String lastAction = null;
    /**
     * Context of the latest broadcast, kept so handleAction can launch screens from it.
     */
    public Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String action = intent.getAction();

        if (StringUtils.isEmpty(lastAction)) {
            lastAction = action;
        }

        // Without a connected service, the action waits for onServiceConnected; with a service, it
        // runs at once.
        if (AudioClientManager.getInstance().getService() == null) {
            AudioPlayerApplication.getApplication().addPlaybackListener(this);
            AudioPlayerApplication.getApplication().initAudioService();
        } else {
            handleAction(action);
        }
    }


    /**
     * Unknown actions, including null, match no branch and do nothing.
     */
    public final void handleAction(String action) {
        if ("audio_notify_close".equals(action)) {
            StatisticsManager.getInstance().setSource("1_");
            StatisticsManager.getInstance().logEvent("play_action", "from", "notify_bar", "type", "music", "act", "close");
            AudioClientManager.getInstance().destroy();

        } else if ("audio_notify_pre".equals(action)) {
            StatisticsManager.getInstance().setSource("1_");
            StatisticsManager.getInstance().logEvent("play_action", "from", "notify_bar", "type", "music", "act", "pre");
            AudioClientManager.getInstance().playPrevious();

        } else if ("audio_notify_next".equals(action)) {
            StatisticsManager.getInstance().setSource("1_");
            StatisticsManager.getInstance().logEvent("play_action", "from", "notify_bar", "type", "music", "act", "next");
            AudioClientManager.getInstance().playNext();

        } else if ("audio_notify_state".equals(action)) {
            // The play/pause toggle sets the source but logs no play_action event.
            StatisticsManager.getInstance().setSource("1_");
            AudioClientManager.getInstance().togglePlayPause();

        } else if ("audio_notify_click".equals(action)) {
            // The page provider is optional; a notification click still opens the detail screen
            // when no provider is registered.
            AudioPageProvider provider = ServiceRouter.getService(AudioPageProvider.class);
            if (provider != null) {
                provider.onNotificationClick();
            }

            AudioInfoBean info = AudioClientManager.getInstance().getCurrentAudio();
            // Opens the detail screen for the current track, passing 3 as the last argument, and
            // then AudioNavigator navigates from the same context.
            AudioPlayerDetailActivity.launch(mContext, info, 3);
            AudioNavigator.navigate(mContext);
        }
    }

    @Override
    public void onServiceConnected() {
        // Unregistering after handling the action means later service connections do not run it
        // again through this receiver.
        handleAction(lastAction);
        AudioPlayerApplication.getApplication().removePlaybackListener(this);
    }
}
