package subtitle.parse;

/**
 * Outcome of parsing one subtitle file: the document on success, the error message otherwise, and
 * the figures reported with it.
 */
public class ParseResult {
    public SubtitleDocument document;
    public String path;
    public String mimeType;
    public long parseTime;
    public int status;
    public String errorMessage;
    public String subtitle;
}
