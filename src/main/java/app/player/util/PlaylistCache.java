package app.player.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps playlists in memory for the life of the process, so a list too large for a saved-state
 * Bundle can be put away under a key and read back when the screen is recreated.
 */
public class PlaylistCache<T> {
    private static final Map<String, List<?>> sLists = new HashMap<>();

    // stores a copy, so later changes to the caller's list do not show up here
    public void put(String key, List<T> list) {
        synchronized (sLists) {
            if (list == null) {
                sLists.remove(key);
            } else {
                sLists.put(key, new ArrayList<>(list));
            }
        }
    }

    // the list stored under key, or null when none was stored
    @SuppressWarnings("unchecked")
    public List<T> get(String key) {
        synchronized (sLists) {
            List<?> list = sLists.get(key);
            return list == null ? null : new ArrayList<>((List<T>) list);
        }
    }
}
