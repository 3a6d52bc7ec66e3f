package subtitle.parse;

/**
 * One subtitle stream of a parsed document: its label (key), the language key its cues are stored
 * under (value), a description (extra) and whether the user shows it.
 */
public class SubtitleTag {
    public String key;
    public String value;
    public String extra;
    public boolean visible;

    public SubtitleTag(String key, String value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
