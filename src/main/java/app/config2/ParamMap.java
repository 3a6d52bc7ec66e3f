/*
 * A singleton string map that writes each put through to PreferencesUtils. On a get miss it
 * reloads a non-empty stored value and caches it, so values written earlier through put are found
 * again through preferences.
 */
package app.config2;

import android.text.TextUtils;

import app.util.DeviceUtil;
import app.util.PreferencesUtils;

import java.util.HashMap;

public class ParamMap extends HashMap<String, String> {
    public static final ParamMap INSTANCE = new ParamMap();
    
    public static ParamMap getInstance() {
        return INSTANCE;
    }
    
    /**
     * 填充Android ID
     */
    public void fillAid() {
        this.put("k_aid", DeviceUtil.getAndroidId());
    }
    
    @Override
    public synchronized String put(String key, String value) {
        PreferencesUtils.putString(key, value);
        return super.put(key, value);
    }
    
    @Override
    public synchronized String get(Object key) {
        if (containsKey(key)) return super.get(key);
        
        // A null key that is not in the map throws here on toString(); an empty stored string
        // returns null and is not cached.
        String temp = PreferencesUtils.getStringOrNull(key.toString());
        if (!TextUtils.isEmpty(temp)) {
            put(key.toString(), temp);
            return temp;
        }
        return null;
    }
}
