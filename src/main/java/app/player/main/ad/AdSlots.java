package app.player.main.ad;

/**
 * Interstitial placements of the launch flow: the launch ad of a plain start, the install ad
 * queued on a first start, and the ads queued when an opened video (started) or audio file
 * (finished) goes to its player.
 */
public final class AdSlots {
    public static final String PLACEMENT_LAUNCH = "launch";
    public static final String PLACEMENT_INSTALL = "install";
    public static final String PLACEMENT_STARTED = "open_video";
    public static final String PLACEMENT_FINISHED = "open_audio";

    private AdSlots() {
    }
}
