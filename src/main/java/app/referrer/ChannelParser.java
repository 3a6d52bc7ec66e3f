/*
 * Extracts pub and subpub from a channel map and builds a map from a channel string.
 */
package app.referrer;

import java.util.Map;

public interface ChannelParser {
    String  parseSubPub(Map<String, String> map);
    String  parsePub(Map<String, String> map);
    Map<String,String> parseChannelMap(String channel);
}
