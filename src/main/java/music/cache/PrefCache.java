/*
 * Writes string pairs to named settings stores opened through CacheProvider, and holds one
 * in-memory string in a lazily created singleton. putValue writes a single pair and putValues
 * writes a batch; both call apply after writing. The in-memory value starts empty, is never
 * persisted here, and AudioPlayerClient uses it as the "from" field of play_begin records.
 */
package music.cache;

import app.settings.api.SettingsEditor;
import java.util.HashMap;

public class PrefCache {

    private static PrefCache instance;

    private String value = "";

    /**
     * Created lazily without locking.
     */
    public static PrefCache getInstance() {
        if (instance == null) {
            instance = new PrefCache();
        }
        return instance;
    }

    public void putValue(String key, String k,String v) {
        SettingsEditor editor = CacheProvider.getCache(key);
        editor.putString(k,v);
        editor.apply();
    }

    public void putValues(String key, String ... args) {
        int length = args.length;
        HashMap<String ,String> hashMap = new HashMap<>();
        // args holds alternating key/value pairs; a trailing key without a value is ignored
        for (int i = 0; i < length; i+=2) {
            if (i+1 < length) {
                // A repeated key keeps its last value: ("a","1","a","2") stores a=2.
                hashMap.put(args[i],args[i+1]);
            }
        }
        SettingsEditor editor = CacheProvider.getCache(key);
        editor.putAll(hashMap);
        editor.apply();
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
