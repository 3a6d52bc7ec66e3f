/*
 * Exposes the audio tracks of a platform MediaPlayer through PlayerCapabilities, guarding each
 * call by API level and a null player. A track is chosen by passing its index as a decimal string,
 * and getTrackGroup lists each audio track with its index in the player's full track list and its
 * language.
 */
package player.mediaplayer;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Build;

import app.media.player.PlayerCapabilities;
import app.media.player.PlayerSupport;
import app.media.track.TrackGroup2;
import app.media.track.TrackOption;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 基于 MediaPlayer 的音轨选择
 *
 */
public class MediaPlayerTracks implements PlayerCapabilities {
    public MediaPlayer player;

    public MediaPlayerTracks(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean isSeekable() {
        // The answer comes entirely from PlayerSupport.isTrackSupported, given this object.
        return PlayerSupport.isTrackSupported(this);
    }

    @Override
    public boolean isLive() {
        // Depends only on the API level: true on 21 and above, the same level getTrackGroup needs
        // before it queries tracks.
        return Build.VERSION.SDK_INT >= 21;
    }

    @Override
    public boolean isFormatSupported(String format) {

        if (player == null || Build.VERSION.SDK_INT < 16) {
            return false;
        }

        try {
            // The string must be a decimal track index such as "2"; a non-numeric string throws
            // NumberFormatException and an index the player rejects also throws, and both end in
            // false.
            player.selectTrack(Integer.valueOf(format));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public TrackGroup2 getTrackGroup() {

        TrackGroup2 group = null;

        try {

            // getSelectedTrack needs API 21, so older versions get null.
            if (Build.VERSION.SDK_INT < 21) {
                return group;
            }

            if (player != null) {
                group = new TrackGroup2();
                group.groupId = String.valueOf(player.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO));
                List<TrackOption> trackOptions = new ArrayList<>();
                MediaPlayer.TrackInfo[] trackInfos = player.getTrackInfo();
                for (int i = 0; i < trackInfos.length; i++) {
                    MediaPlayer.TrackInfo trackInfo = trackInfos[i];
                    if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                        TrackOption trackOption = new TrackOption();
                        // The name is the index in the full track list, not the position among
                        // audio tracks: for tracks video, audio, audio the options are named "1"
                        // and "2", which is the form isFormatSupported accepts.
                        trackOption.name = String.valueOf(i);
                        trackOption.selected = true;
                        MediaFormat format = trackInfo.getFormat();
                        if (format != null) {
                            format.getString(MediaFormat.KEY_MIME);
                        }

                        trackOption.value = trackInfo.getLanguage();
                        trackOptions.add(trackOption);
                    }
                }

                group.options = trackOptions;
                return group;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
