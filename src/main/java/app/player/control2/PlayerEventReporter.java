/*
 * Static helpers that turn a PlayerOptionsImpl into a MediaInfo record and pass it to
 * PlayStatsReporter. Each one builds the record the same way: the keepAlive flag is mapped to a
 * source-type title and the from field becomes the author. Each then adds its own fields and calls
 * one PlayStatsReporter method. A null options object makes every method return without reporting
 * anything.
 */
package app.player.control2;

import app.media.info.MediaInfo;
import app.media.info.PlayStatsReporter;

public class PlayerEventReporter {

    /**
     * Sends only title and author, through PlayStatsReporter.reportPlayError.
     */
    public static void reportStart(PlayerOptionsImpl playerOptions, app.media.info.PlayerManager reportListener) {
        if (playerOptions == null) {
            return;
        }
        MediaInfo.MediaInfoBuilder youPlayInfo = new MediaInfo.MediaInfoBuilder();
        youPlayInfo.setTitle(sourceTypeName(playerOptions.keepAlive));
        youPlayInfo.setAuthor(playerOptions.from);
        PlayStatsReporter.reportPlayError(youPlayInfo.build(), reportListener);
    }

    /**
     * Builds the same record as reportStart but sends it through
     * PlayStatsReporter.reportPlaySuccess.
     */
    public static void reportStop(PlayerOptionsImpl playerOptions, app.media.info.PlayerManager reportListener) {
        if (playerOptions == null) {
            return;
        }
        MediaInfo.MediaInfoBuilder youPlayInfo = new MediaInfo.MediaInfoBuilder();
        youPlayInfo.setTitle(sourceTypeName(playerOptions.keepAlive));
        youPlayInfo.setAuthor(playerOptions.from);
        PlayStatsReporter.reportPlaySuccess(youPlayInfo.build(), reportListener);
    }

    public static void reportProgress(PlayerOptionsImpl playerOptions, app.media.info.PlayerManager reportListener) {
        // Progress needs playerListener for the duration; without it nothing is reported.
        if (playerOptions == null || playerOptions.playerListener == null) {
            return;
        }
        MediaInfo.MediaInfoBuilder youPlayInfo = new MediaInfo.MediaInfoBuilder();
        youPlayInfo.setTitle(sourceTypeName(playerOptions.keepAlive));
        youPlayInfo.setAuthor(playerOptions.from);
        // The listener's duration is stored as the end time and the options' startTime as the
        // start time. The record is then sent through reportPlayStart.
        youPlayInfo.setEndTime(playerOptions.playerListener.duration);
        youPlayInfo.setStartTime(playerOptions.startTime);
        PlayStatsReporter.reportPlayStart(youPlayInfo.build(), reportListener);
    }

    /**
     * The caller's type string becomes the record's description, and the record is sent through
     * reportPlayEnd. A null type is passed on unchanged.
     */
    public static void reportEvent(PlayerOptionsImpl playerOptions, app.media.info.PlayerManager reportListener, String type) {
        if (playerOptions == null) {
            return;
        }
        MediaInfo.MediaInfoBuilder youPlayInfo = new MediaInfo.MediaInfoBuilder();
        youPlayInfo.setTitle(sourceTypeName(playerOptions.keepAlive));
        youPlayInfo.setAuthor(playerOptions.from);
        youPlayInfo.setDescription(type);
        PlayStatsReporter.reportPlayEnd(youPlayInfo.build(), reportListener);
    }

    /**
     * Each reporter passes the options' keepAlive flag here. For example, true gives
     * "video_to_audio" and false gives "video".
     */
    public static String sourceTypeName(boolean isVideo) {
        return isVideo ? "video_to_audio" : "video";
    }

}
