package shared.core.app.ads;

/**
 * Interstitial placements of the home screen, as the origin keys DownloadQueue takes.
 */
public final class AdPlacement {

    /**
     * Queued when the YouTube entry is opened, shown when the home screen is left.
     */
    public static final String YOUTUBE_ENTRY = "youtube_entry";

    public static final String HOME_PRIMARY = "home_primary";

    public static final String HOME_SECONDARY = "home_secondary";

    public static final String HOME_FALLBACK = "home_fallback";

    /**
     * Checked before the rate prompt after the player closes.
     */
    public static final String PLAYER_PROMPT = "player_prompt";

    private AdPlacement() {
    }
}
