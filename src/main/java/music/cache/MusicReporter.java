/*
 * Sends playback statistics to PlayStatsReporter as MediaInfo records titled "music", each passed
 * along with the caller's PlayerManager. reportStart saves the path in a static field, and every
 * later call uses that field as the author. Call reportStart first: until it runs, the other
 * reports carry a null author. Only reportStart sets start and end times, and only reportSeek adds
 * a description.
 */
package music.cache;

import app.media.info.MediaInfo;
import app.media.info.PlayStatsReporter;
import app.media.info.PlayerManager;

public class MusicReporter {

    /**
     * Shared by all callers and overwritten by each reportStart, so reports from overlapping
     * playbacks all carry the latest path.
     */
    private static String currentPath;

    public static void reportStart(String path, long endTime, long startTime, PlayerManager callback) {
        currentPath = path;
        MediaInfo.MediaInfoBuilder builder = new MediaInfo.MediaInfoBuilder();
        builder.setTitle("music");
        builder.setAuthor(path);
        builder.setEndTime(endTime);
        builder.setStartTime(startTime);
        PlayStatsReporter.reportPlayStart(builder.build(), callback);
    }
    public static void reportTick(PlayerManager callback) {
        MediaInfo.MediaInfoBuilder builder = new MediaInfo.MediaInfoBuilder();
        builder.setTitle("music");
        builder.setAuthor(currentPath);
        PlayStatsReporter.reportPlaySuccess(builder.build(), callback);
    }
    /**
     * The caller's text goes in as the description, and the record is sent through reportPlayEnd.
     */
    public static void reportSeek(String des,PlayerManager callback) {
        MediaInfo.MediaInfoBuilder builder = new MediaInfo.MediaInfoBuilder();
        builder.setTitle("music");
        builder.setAuthor(currentPath);
        builder.setDescription(des);
        PlayStatsReporter.reportPlayEnd(builder.build(), callback);
    }
    public static void reportEnd(PlayerManager callback) {
        MediaInfo.MediaInfoBuilder builder = new MediaInfo.MediaInfoBuilder();
        builder.setTitle("music");
        builder.setAuthor(currentPath);
        PlayStatsReporter.reportPlayError(builder.build(), callback);
    }
}
