/*
 * Static helpers that find the Activity behind a Context, resolve the history view service and
 * decide whether an audio matches the last saved playback position.
 */
package com.media.player.feature.audio.playback.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import app.audio.history.ui.HistoryListView;
import app.audio.history.model.PlaybackPosition;
import app.settings.provider.ServiceResolver;

public final class AudioPlayUtil {

    public static final Activity getActivity(Context context) {
        Context current = context;

        // Unwraps the ContextWrapper chain until an Activity appears; an application context or a
        // null argument yields null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }

            current = ((ContextWrapper) current).getBaseContext();
        }

        return null;
    }

    public static final HistoryListView getHistoryView() {
        Object service = ServiceResolver.resolve(HistoryListView.class);
        return (HistoryListView) service;
    }

    public static final boolean isPlaying(AudioInfoBean audio) {
        PlaybackPosition currPos = getHistoryView().getLastPosition();
        if (currPos == null) {
            return false;
        } else if (currPos.getPosition() != audio.getAudioId()) {
            return false;
        }

        // True only when the saved entry's getPosition equals this audio's id and its track index
        // is 1; a missing entry gives false.
        return currPos.getTrackIndex() == 1;
    }
}
