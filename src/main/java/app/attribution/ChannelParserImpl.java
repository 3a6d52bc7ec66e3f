/*
 * Reads the pub and subpub values straight from a channel map, returning null for a null or empty
 * map or a missing key. parseChannelMap returns null for any input.
 */
package app.attribution;

import app.referrer.SecondaryChannelParser;

import java.util.Map;

public class ChannelParserImpl implements SecondaryChannelParser {

    @Override
    public String  parseSubPub(Map<String, String> map) {
        String subPub = null;
        if ((map != null) && !map.isEmpty()) {
            subPub = map.get("subpub");
        }
        return subPub;
    }

    @Override
    public String  parsePub(Map<String, String> map) {
        String pub = null;
        if ((map != null) && !map.isEmpty()) {
            pub = map.get("pub");
        }
        return pub;
    }

    @Override
    public Map<String, String> parseChannelMap(String channel) {
        return null;
    }

}
