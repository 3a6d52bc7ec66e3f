/*
 * Player state the subtitle threads query, plus their cue-delivery callback.
 */
package app.player.subtitle;

import subtitle.parse.SubtitleDocument;

public interface SubtitlePlayer {
    void sendSubtitle(String key, long duration, String text);

    boolean isPlaying();

    long getPosition();

    SubtitleDocument getSubtitleSource();

    long getDuration();
}
