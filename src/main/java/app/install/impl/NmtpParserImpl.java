/*
 * Parses a backtick-separated channel string whose fields carry the prefixes NMTP:pub=, subpub=,
 * clickid= and deepid=, then reads the pub and subpub values back out of the resulting map.
 */
package app.install.impl;

import android.text.TextUtils;

import app.referrer.TertiaryChannelParser;

import java.util.HashMap;
import java.util.Map;

public class NmtpParserImpl implements
        TertiaryChannelParser {
    @Override
    public Map<String, String> parseChannelMap(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Example: "NMTP:pub=abc`subpub=x`other" gives pub "abc", subpub "x", and empty clickid
        // and deepid; unknown or empty segments are skipped, and a repeated prefix keeps its last
        // value.
        String[] entries = name.split("`");
        // A string made only of backticks splits into a zero-length array, which gives null
        // instead of a map of empty values.
        if (entries == null || entries.length == 0) {
            return null;
        }
        String pub = "";
        String subPub = "";
        String clickId = "";
        String deepId = "";
        for (String str : entries) {
            if (!TextUtils.isEmpty(str)) {
                if (str.startsWith("NMTP:pub=")) {
                    pub = str.substring(9, str.length());
                } else if (str.startsWith("subpub=")) {
                    subPub = str.substring(7, str.length());
                } else if (str.startsWith("clickid=")) {
                    clickId = str.substring(8, str.length());
                } else if (str.startsWith("deepid=")) {
                    deepId = str.substring(7, str.length());
                }
            }
        }
        // The map is keyed by the prefixes themselves and always holds all four keys, so parsePub
        // returns "" rather than null when the pub field is absent.
        Map<String, String> resMap = new HashMap<>(4);
        resMap.put("NMTP:pub=", pub);
        resMap.put("subpub=", subPub);
        resMap.put("clickid=", clickId);
        resMap.put("deepid=", deepId);
        return resMap;
    }

    @Override
    public String parsePub(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        return map.get("NMTP:pub=");
    }

    @Override
    public String parseSubPub(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        return map.get("subpub=");
    }
}
