/*
 * Builds a new AudioHistory carrying only the bean's media id, stored as its audio id; every other
 * field keeps its default.
 */
package com.media.player.feature.audio.playback.util;

import com.galrifen.videoplayer.feature.audio.player.model.AudioInfoBean;

import app.audio.history.model.AudioHistory;

public class AudioHistoryConverter {
    public static AudioHistory toAudioHistory(AudioInfoBean bean) {
        AudioHistory history = new AudioHistory();
        history.setAudioId(bean.getMediaId());
        return history;
    }
}
