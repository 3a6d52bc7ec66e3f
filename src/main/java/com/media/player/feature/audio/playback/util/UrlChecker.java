package com.media.player.feature.audio.playback.util;

import app.util.FileUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlChecker {
    public static boolean isUrl(String str){
        // Empty input returns false before the regex is applied.
        if (FileUtil.isEmpty(str)) return false;
        return matchesUrl(str);
    }

    public static boolean matchesUrl(String str) {
        // The regex must match the whole string, so surrounding text fails. The range A-z also
        // admits the characters between Z and a.
        String regex = "[a-zA-z]+://[^\\s]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        return matcher.matches();
    }
}
