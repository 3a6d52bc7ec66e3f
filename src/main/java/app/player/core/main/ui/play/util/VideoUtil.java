/*
 * URL and file helpers for playback: they classify strings as HTTP, as one of a fixed list of
 * stream scheme prefixes, or as video files, resolve a content URI served by another app's
 * FileProvider to a real file path, and tag player options with a source protocol name. The
 * methods are independent static functions that share no state besides the fixed extension list.
 */
package app.player.core.main.ui.play.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.player.control2.PlayerOptionsImpl;
import app.player.control2.VideoInfo2;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

public class VideoUtil {
    /**
     * Matched with a case-sensitive endsWith, so a name ending in .MP4 is not treated as video.
     */
    public static String[] videoEndings = {".mp4", ".3gp", ".webm", ".avi", ".mov", ".flv", ".mkv", ".mpg", ".m4v", ".mpeg", ".vob", ".wmv"};

    public static String getHostFromUrl(String url) {
        try {
            // Returns an empty string instead of throwing for text that is not a valid URL, such
            // as a bare file path.
            return new URL(url).getHost();
        } catch (MalformedURLException e) {
            return "";
        }
    }

    public static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static boolean isFfmpegProtocol(String uri) {
        // Plain prefix tests with no separator required, so any string starting with these letters
        // matches, for example data/movie.mp4 or cache_dir; longer entries such as https and
        // udplite are already covered by shorter ones.
        return uri.startsWith("async") || uri.startsWith("bluray") || uri.startsWith("cache") || uri.startsWith("concat") || uri.startsWith("crypto") || uri.startsWith("data") || uri.startsWith("ftp") || uri.startsWith("gopher") || uri.startsWith("hls") || uri.startsWith("http") || uri.startsWith("httpproxy") || uri.startsWith("https") || uri.startsWith("mmsh") || uri.startsWith("mmst") || uri.startsWith("pipe") || uri.startsWith("rtp") || uri.startsWith("srtp") || uri.startsWith("subfile") || uri.startsWith("tcp") || uri.startsWith("tls") || uri.startsWith("udp") || uri.startsWith("udplite") || uri.startsWith("unix") || uri.startsWith("rtmp") || uri.startsWith("rtmpe") || uri.startsWith("rtmps") || uri.startsWith("rtmpt") || uri.startsWith("rtmpte");
    }

    public static boolean isVideoFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            for (String str : videoEndings) {
                if (path.endsWith(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works only for URIs whose authority belongs to a provider of an installed package. Example:
     * the authority com.example.files gives the package com.example, and the provider whose
     * authority equals it is resolved to a File through FileProvider's path strategy. Any
     * exception, an authority without a dot, or no match returns null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        ProviderInfo[] providerInfoArr;
        PackageInfo packageInfo = null;
        if (context != null && uri != null) {
            try {
                String authority = uri.getAuthority();
                if (authority != null && authority.contains(".")) {
                    try {
                        // Guesses the package by dropping the last dotted segment of the
                        // authority; the package info fetched here is read below only for its
                        // providers.
                        String pkg = authority.substring(0, authority.lastIndexOf("."));
                        packageInfo = context.getPackageManager().getPackageInfo(pkg, 8);
                    } catch (Exception e) {
                        // If that package does not exist, takes the first installed package whose
                        // name appears anywhere in the authority, so the order of
                        // getInstalledPackages decides between several matches.
                        for (PackageInfo installedInfo : context.getPackageManager().getInstalledPackages(0)) {
                            if (authority.contains(installedInfo.packageName)) {
                                packageInfo = context.getPackageManager().getPackageInfo(installedInfo.packageName, 8);
                                break;
                            }
                        }
                    }
                    if (packageInfo == null) {
                        providerInfoArr = null;
                    } else {
                        providerInfoArr = packageInfo.providers;
                    }
                    if (providerInfoArr == null) {
                        return null;
                    }
                    for (ProviderInfo providerInfo : providerInfoArr) {
                        if (authority.equals(providerInfo.authority)) {
                            // Resolve the file through FileProvider's internal path strategy via reflection
                            Method method = FileProvider.class.getDeclaredMethod("a", Context.class, String.class);
                            method.setAccessible(true);
                            Object resultObj = method.invoke(null, context, providerInfo.authority);
                            if (resultObj != null) {
                                Method method2 = Class.forName(FileProvider.class.getName() + "$PathStrategy").getDeclaredMethod("getFileForUri", Uri.class);
                                method2.setAccessible(true);
                                Object file = method2.invoke(resultObj, uri);
                                if (file instanceof File) {
                                    if (((File) file).exists()) {
                                        return ((File) file).getAbsolutePath();
                                    }
                                    String path = ((File) file).getAbsolutePath();
                                    String applicationId = context.getApplicationContext().getPackageName();
                                    String pkgApplicationId = applicationId;
                                    // Swap this app's package name in the path for the provider's package
                                    if (path != null && path.contains(pkgApplicationId)) {
                                        // Example: <dir>/<this package>/files/a.mp4 becomes
                                        // <dir>/<provider package>/files/a.mp4. Only the first
                                        // occurrence is swapped, and the result is returned only
                                        // if that file exists.
                                        int index = path.indexOf(pkgApplicationId);
                                        String exchange = path.substring(0, index) + providerInfo.packageName + path.substring(index + pkgApplicationId.length());
                                        Log.d("VideoUtil", "exchange=" + exchange);
                                        if (!new File(exchange).exists()) {
                                            return null;
                                        }
                                        return exchange;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.e("VideoUtil", "getPathFromUri error=" + e2.toString());
            }
        }
        return null;
    }

    /**
     * Leaves options.protocol untouched unless options, its listener and the listener's unique key
     * are all present; otherwise it always overwrites it, with an empty string for unknown types.
     */
    public static void assignSourceType(PlayerOptionsImpl options) {
        if (options != null && options.playerListener != null && !TextUtils.isEmpty(options.playerListener.getUniqueKey())) {
            VideoInfo2 videoInfo = options.playerListener;
            String sourceName = "";
            String url = videoInfo.getUniqueKey();
            // 0: local file, 1: YouTube, 2: stream URL
            switch (videoInfo.getVideoType()) {
                case 0:
                    // A local item whose key is a content URI is tagged content rather than local.
                    if (url.startsWith("content")) {
                        sourceName = "content";
                    } else {
                        sourceName = "local";
                    }
                    options.protocol = sourceName;
                    return;
                case 1:
                    sourceName = "youtube";
                    options.protocol = sourceName;
                    return;
                case 2:
                    if (url.contains("://")) {
                        String[] split = url.split("://");
                        if (split.length > 0) {
                            sourceName = split[0];
                        }
                    }
                    options.protocol = sourceName;
                    return;
                default:
                    options.protocol = sourceName;
                    return;
            }
        }
    }
}
