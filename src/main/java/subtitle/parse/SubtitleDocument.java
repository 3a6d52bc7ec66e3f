package subtitle.parse;

/**
 * A parsed subtitle file as the player keeps it; the concrete document type holds the tags and
 * cues.
 */
public interface SubtitleDocument {
}
