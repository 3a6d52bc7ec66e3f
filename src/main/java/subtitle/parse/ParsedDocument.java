package subtitle.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A parsed subtitle file: its streams (tags) and, for each stream's value, the cues in time order.
 */
public class ParsedDocument implements SubtitleDocument {
    public final List<SubtitleTag> tags = new ArrayList<>();
    public final HashMap<String, List<Cue>> cuesByKey = new HashMap<>();

    public List<SubtitleTag> getTags() {
        return tags;
    }

    public HashMap<String, List<Cue>> getCuesByKey() {
        return cuesByKey;
    }
}
