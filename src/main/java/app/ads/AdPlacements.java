package app.ads;

/**
 * Ad placements of the player screens.
 */
public final class AdPlacements {
    /**
     * The interstitial queued when a video goes to the floating window; it needs the overlay
     * permission.
     */
    public static final String FLOAT_WINDOW = "float_window";

    /**
     * The native ad shown as the header of the home video list.
     */
    public static final String videoList = "video_list";

    /**
     * The interstitial queued when a local video starts playing.
     */
    public static final String VIDEO_PLAY = "video_play";

    /**
     * The interstitial queued when a folder is opened from the folder list.
     */
    public static final String OPEN_FOLDER = "open_folder";

    /**
     * The interstitial shown when the music player page opens and queued when it closes.
     */
    public static final String MUSIC_PLAY = "music_play";

    private AdPlacements() {
    }
}
