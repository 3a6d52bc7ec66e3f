/*
 * Turns a URL-encoded referrer string into a small map of utm_source, utm_campaign and a
 * youtubeads marker, then reads publisher and campaign values back from such a map. The UTM and GP
 * referrer parser subclasses add nothing, so both share this logic.
 */
package app.install.impl;

import android.text.TextUtils;

import app.referrer.ChannelParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ReferrerParserBase implements ChannelParser {
    @Override
    public Map<String, String> parseChannelMap(String referrerUrl) {
        if (TextUtils.isEmpty(referrerUrl)) {
            return null;
        }
        String decodedUrl = decodeUrl(referrerUrl);
        // Extraction runs on the decoded string, but the youtubeads check below looks at the raw
        // referrer.
        String utmSource = extractQueryParam(decodedUrl, "utm_source");
        String utmCampaign = extractQueryParam(decodedUrl, "utm_campaign");
        String youtubeAds = "";
        if (referrerUrl.contains("youtubeads")) {
            youtubeAds = "youtubeads";
        }
        Map<String, String> channelMap = new HashMap<>(2);
        channelMap.put("utm_source", utmSource);
        channelMap.put("utm_campaign", utmCampaign);
        channelMap.put("youtubeads", youtubeAds);
        return channelMap;
    }

    @Override
    public String parsePub(Map<String, String> channelMap) {
        if (channelMap == null || channelMap.isEmpty()) {
            return null;
        }
        String source = channelMap.get("utm_source");
        // When utm_source is empty, the marker is used instead, giving "youtubeads" for such
        // referrers or "" when neither is present.
        if (TextUtils.isEmpty(source)) {
            source = channelMap.get("youtubeads");
        }
        return source;
    }

    @Override
    public String parseSubPub(Map<String, String> channelMap) {
        if (channelMap == null || channelMap.isEmpty()) {
            return null;
        }
        return channelMap.get("utm_campaign");
    }

    public final String decodeUrl(String url) {
        // If UnsupportedEncodingException is thrown, the input is returned undecoded.
        String decodeUrl1 = url;
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return decodeUrl1;
        }
    }

    public static String extractQueryParam(String url, String param) {
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            // Matching ignores case and finds the first occurrence of the name anywhere in the
            // string, not only at a key position.
            int index = url.toUpperCase().indexOf(param.toUpperCase());
            if (index != -1) {
                String subUrl = url.substring(index);
                if (!TextUtils.isEmpty(subUrl)) {
                    StringBuilder sb = null;
                    // Characters before the first '=' are skipped, and the rest are collected
                    // until the next '&' or the end. Example: "a=1&utm_source=play&x=2" with
                    // "utm_source" gives "play", and a name with no '=' after it gives "".
                    for (int i = 0; i < subUrl.length(); i++) {
                        if ('&' == subUrl.charAt(i)) {
                            break;
                        } else if (sb != null) {
                            sb.append(subUrl.charAt(i));
                        } else if ('=' == subUrl.charAt(i)) {
                            sb = new StringBuilder();
                        }
                    }
                    if (sb != null) {
                        result = sb.toString();
                    }
                }
            }
        }
        return result;
    }
}
