/*
 * Reads channel data embedded in an APK with the Walle ChannelReader and caches both the raw block
 * and the key/value map in CampaignPrefs, so later runs read prefs instead of the file. All the
 * work runs once in the constructor, and getData and getExtraInfo return what it found. Both stay
 * null when the path is empty or the file does not exist.
 */
package app.attribution;

import android.text.TextUtils;

import app.common.log.AppLogger;
import app.common.util.JsonUtils;
import app.prefs.CampaignPrefs;
import app.referrer.ChannelDataSource;

import com.meituan.android.walle.ChannelReader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalleChannelReader implements ChannelDataSource {
    public String filePath = null;
    public String extraInfo = null;

    public Map<String, String> channelMap;

    public WalleChannelReader(String filePath) {
        this.filePath = filePath;
        readChannelInfo();
    }

    @Override
    public Map<String, String> getData() {
        return channelMap;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    public final void readChannelInfo() {
        if (TextUtils.isEmpty(filePath)) return;
        File apkFile = new File(filePath);
        if (!apkFile.exists()) return;

        // The cached raw info is used first. The APK is read only when the cache is empty, and
        // only a non-empty result is cached, so a missing block is looked up again on every
        // construction.
        extraInfo = CampaignPrefs.getString("key_v2_intact_info", "");
        if (TextUtils.isEmpty(extraInfo)) {
            extraInfo = ChannelReader.getRaw(apkFile);
            if (!TextUtils.isEmpty(extraInfo)) {
                CampaignPrefs.putString("key_v2_intact_info", extraInfo);
                AppLogger.log("Walle", " Save V2 extraInfo = " + extraInfo);
            }
        }

        // On a cache miss the map comes straight from the APK with all of its keys. On a hit it is
        // rebuilt from the cached JSON with only pub, subpub, deepid and clickid, where optString
        // gives "" for any that are absent.
        String json = CampaignPrefs.getString("key_v2_channel_info", "");
        if (TextUtils.isEmpty(json)) {
            channelMap = ChannelReader.getMap(apkFile);
            if (channelMap != null && !channelMap.isEmpty()) {
                json = JsonUtils.toJson(channelMap);
                CampaignPrefs.putString("key_v2_channel_info", json);
                AppLogger.log("Walle", "Save json = " + json);
            }
        } else {
            try {
                final JSONObject jsonObject = new JSONObject(json);
                final String pub = jsonObject.optString("pub");
                final String subPub = jsonObject.optString("subpub");
                final String deepId = jsonObject.optString("deepid");
                final String clickId = jsonObject.optString("clickid");
                channelMap = new HashMap<>();
                channelMap.put("pub", pub);
                channelMap.put("subpub", subPub);
                channelMap.put("deepid", deepId);
                channelMap.put("clickid", clickId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
