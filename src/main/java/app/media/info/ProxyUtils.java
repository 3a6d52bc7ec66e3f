/*
 * Static helpers used around playback. They start the loader and the preference store, decide
 * hardware decoding support from a media source code, and build the loopback proxy address for a
 * file. They also check read storage permission. Three helpers split a url array into a video and
 * an audio slot to report paths, file sizes and extensions. For remote media urls[0] is the video
 * and urls[1] the optional audio, while for local media urls[0] alone fills the audio slot.
 */
package app.media.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.PermissionChecker;

import apollo.loader.ApolloLoader;

import app.floatwindow.permission.PlayerLauncher;
import app.util.FileUtil;
import player.control.util.PrefStore;

import java.io.File;

public class ProxyUtils {

    public static void initialize(Context context) {
        ApolloLoader.initApollo(context);
    }

    public static void initCacheModule(Context context) {
        PrefStore.init(context);
    }

    /**
     * On API 18 and later, source 11 is accepted as well. Sources 0, 2, 6 and 8 are accepted on
     * every version, so source 11 on API 17 returns false.
     */
    public static boolean supportsHardwareDecode(int mediaSource) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return mediaSource == 0
                    || mediaSource == 6
                    || mediaSource == 8
                    || mediaSource == 11
                    || mediaSource == 2;
        }

        return mediaSource == 0
                || mediaSource == 6
                || mediaSource == 8
                || mediaSource == 2;
    }

    public static boolean isLibraryReady() {
        return PlayerLauncher.isApolloAvailable();
    }

    // With isLocal the single source is reported in the second slot.
    public static Pair getUrlPair(String[] urls, boolean isLocal) {
        // Null or empty input yields null rather than a pair, so callers must check for it.
        // Entries after the second are ignored: {"v","a","x"} gives ("v","a"), and a local {"f"}
        // gives ("","f").
        if (urls == null || urls.length == 0) {
            return null;
        }

        String videoUrl = "";
        String audioUrl = "";

        if (!isLocal) {
            String vUrl = urls[0];
            String aUrl = "";
            if (urls.length > 1) {
                aUrl = urls[1];
            }
            videoUrl = vUrl;
            audioUrl = aUrl;
        } else {
            audioUrl = urls[0];
        }

        return Pair.create(videoUrl, audioUrl);
    }

    public static String buildProxyUrl(String path, boolean pureAudioMode) {
        // Points at a proxy on the loopback address, port 59999. Uri.encode escapes the path so
        // that an & or ? inside it cannot end the path parameter early.
        return "http://127.0.0.1:59999?type=decrypt&path=" + Uri.encode(path)
                + "&pure_audio_mode=" + (pureAudioMode ? 1 : 0);
    }

    public static String convertUrl(String path) {
        return FileUtil.getFileExtension(path);
    }

    // With isLocal the single file size is reported in the second slot.
    public static Pair getFileSizes(String[] urls, boolean isLocal) {
        if (urls == null || urls.length == 0) {
            return null;
        }

        // -1 marks a file that is missing or not given. The returned pair holds boxed Long values.
        long videoSize = -1;
        long audioSize = -1;

        if (!isLocal) {
            String vPath = urls[0];
            File video = new File(vPath);
            if (video.exists()) {
                videoSize = video.length();
            }
            if (urls.length > 1) {
                String aPath = urls[1];
                File audio = new File(aPath);
                if (audio.exists()) {
                    audioSize = audio.length();
                }
            }
        } else {
            String vPath = urls[0];
            File video = new File(vPath);
            if (video.exists()) {
                audioSize = video.length();
            }
        }

        return Pair.create(videoSize, audioSize);
    }


    public static Pair getFileExtensions(String[] urls, boolean isLocal) {
        if (urls == null || urls.length == 0) {
            return null;
        }

        String videoType = "";
        String audioType = "";

        if (!isLocal) {
            String vPath = urls[0];
            String[] subStr = vPath.split("\\.");
            if (subStr.length > 1) {
                videoType = subStr[subStr.length - 1];
                if (!TextUtils.isEmpty(videoType) && videoType.contains("?")) {
                    videoType = videoType.substring(0, videoType.indexOf("?"));
                }
            }
            if (urls.length > 1) {
                String audioPath = urls[1];
                subStr = audioPath.split("\\.");
                if (subStr.length > 1) {
                    audioType = subStr[subStr.length - 1];
                    if (!TextUtils.isEmpty(audioType) && audioType.contains("?")) {
                        audioType = audioType.substring(0, audioType.indexOf("?"));
                    }
                }
            }
        } else {
            String vPath = urls[0];
            String[] subStr = vPath.split("\\.");
            if (subStr.length > 1) {
                audioType = subStr[subStr.length - 1];
                if (!TextUtils.isEmpty(audioType) && audioType.contains("?")) {
                    audioType = audioType.substring(0, audioType.indexOf("?"));
                }
            }
        }

        return Pair.create(videoType, audioType);
    }

    public static int checkStoragePermission(Context context) {
        // A missing context is reported as granted. So is any version before API 23, where storage
        // permission is granted at install time.
        if (context == null || context.getApplicationContext() == null) {
            return PackageManager.PERMISSION_GRANTED;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PackageManager.PERMISSION_GRANTED;
        }

        // PermissionChecker can return a denial code other than PERMISSION_DENIED, so callers
        // should compare the result against PERMISSION_GRANTED.
        return PermissionChecker.checkSelfPermission(context.getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
