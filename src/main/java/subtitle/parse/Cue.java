package subtitle.parse;

/**
 * One subtitle line: the text and the time (ms) at which it starts showing.
 */
public class Cue {
    public long startTime;
    public String text;

    public Cue(long startTime, String text) {
        this.startTime = startTime;
        this.text = text;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getText() {
        return text;
    }
}
