package subtitle.parse;

/**
 * Receives the result of a subtitle parse task.
 */
public interface ParseCallback {
    void onParsed(ParseResult parseResult);
}
