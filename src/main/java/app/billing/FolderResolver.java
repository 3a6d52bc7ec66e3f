/*
 * Maps video file paths to named folder groups. initFolders fills a static table of lower-case
 * aliases. getFolderName and groupByFolder then resolve each path by trying four things in order:
 * the first folder under the storage root, a subfolder of DCIM, a package folder under Android,
 * and finally the bare top-level folder name. findByStorageRoot is the only method that reads the
 * table, and the DCIM and Android helpers pass their trimmed sub-paths back through it.
 * groupByFolder buckets VideoItems into FolderItems keyed by display name, so every alias of one
 * config lands in one group. initFolders must run before any lookup.
 */
package app.billing;

import android.os.Environment;
import android.text.TextUtils;

import com.galrifen.player.room.entity.VideoInfo;

import app.model.FolderConfig;
import app.model.FolderItem;
import app.model.VideoItem;
import app.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderResolver {

    /**
     * Alias table from lower-case folder names and package names to their FolderConfig. Several
     * keys share one instance. It stays null until initFolders runs, so findByStorageRoot would
     * throw before then.
     */
    public static HashMap<String, FolderConfig> folderByKey;

    // Builds the table of known folders, keyed by lower-case folder or package name
    public static void initFolders() {
        // Every entry in each config's files and folders arrays is also put here as a key pointing
        // to that same config. Calling initFolders again replaces the whole map.
        folderByKey = new HashMap<>(33);
        //movies
        FolderConfig folder = new FolderConfig();
        folder.name = "Movies";
        folder.files = new String[]{"movies"};
        folder.iconName = "icons_40_movies";
        folder.color = "#4DFD8320";
        folderByKey.put(toLookupKey("movies"), folder);

        //videos
        folder = new FolderConfig();
        folder.name = "Videos";
        folder.iconName = "icons_40_videos";
        folder.color = "#4D01C8FB";
        folder.files = new String[]{"videos"};
        folderByKey.put(toLookupKey("videos"), folder);

        //Download
        folder = new FolderConfig();
        folder.name = "Download";
        folder.iconName = "icons_40_download";
        folder.color = "#4D01C8FB";
        folder.files = new String[]{"Download"};
        // In this table, only Download, Camera, VidMate, WhatsApp and WhatsApp Business assign a
        // type.
        folder.type = 5;
        folderByKey.put(toLookupKey("Download"), folder);

        //Bluetooth
        folder = new FolderConfig();
        folder.name = "Bluetooth";
        folder.iconName = "icons_40_bluetooth";
        folder.color = "#4D01C8FB";
        folder.files = new String[]{"bluetooth"};
        folderByKey.put(toLookupKey("bluetooth"), folder);

        //Camera
        folder = new FolderConfig();
        folder.name = "Camera";
        folder.files = new String[]{"camera"};
        folder.iconName = "icons_40_camera";
        folder.color = "#4DDBDBDB";
        folder.type = 4;
        folderByKey.put(toLookupKey("camera"), folder);

        //VidMate
        folder = new FolderConfig();
        folder.name = "VidMate";
        folder.files = new String[]{"vidMate"};
        folder.folders = new String[]{"com.nemo.vidmate"};
        folder.iconName = "icons_40_vidmate";
        folder.type = 1;
        folder.color = "#4DFF6D66";
        folderByKey.put(toLookupKey("vidMate"), folder);
        // Both aliases share one instance. A top-level folder named vidmate and a package folder
        // com.nemo.vidmate therefore resolve to the same config and the same display name.
        folderByKey.put(toLookupKey("com.nemo.vidmate"), folder);

        //Whatsapp
        folder = new FolderConfig();
        folder.name = "WhatsApp";
        folder.files = new String[]{"whatsapp", "gbwhatsapp"};
        folder.folders = new String[]{"com.whatsapp"};
        folder.iconName = "icons_40_whatsapp";
        folder.type = 2;
        folder.color = "#4D31CD46";
        folderByKey.put(toLookupKey("whatsapp"), folder);
        folderByKey.put(toLookupKey("gbwhatsapp"), folder);
        folderByKey.put(toLookupKey("com.whatsapp"), folder);

        //Whatsapp busines
        folder = new FolderConfig();
        folder.name = "WhatsApp Business";
        folder.files = new String[]{"whatsApp busines"};
        folder.folders = new String[]{"com.whatsapp.w4b"};
        folder.iconName = "icons_40_whatsapp_business";
        folder.type = 3;
        folder.color = "#4D31CD46";
        // The key is the lower-cased text with its inner space kept. Only a path segment that
        // equals it letter for letter, ignoring case, matches.
        folderByKey.put(toLookupKey("whatsApp busines"), folder);
        folderByKey.put(toLookupKey("com.whatsapp.w4b"), folder);

        folder = new FolderConfig();
        folder.name = "VMate Status";
        folder.iconName = "icons_40_vmate_status";
        folder.color = "#4DFF6D66";
        folder.folders = new String[]{"com.uc.vmlite"};
        // The VMate configs have only package-name keys. They are reached when a path segment
        // equals the package name, typically through the Android lookup.
        folderByKey.put(toLookupKey("com.uc.vmlite"), folder);

        folder = new FolderConfig();
        folder.name = "VMate";
        folder.iconName = "icons_40_vmate";
        folder.color = "#4DFF6D66";
        folder.folders = new String[]{"com.uc.vmate"};
        folderByKey.put(toLookupKey("com.uc.vmate"), folder);

        //SHAREit
        folder = new FolderConfig();
        folder.name = "SHAREit";
        folder.iconName = "icons_40_share_it";
        folder.color = "#4D01C8FB";
        folder.files = new String[]{"shareit"};
        folder.folders = new String[]{"com.lenovo.anyshare.gps"};
        folderByKey.put(toLookupKey("shareit"), folder);
        folderByKey.put(toLookupKey("com.lenovo.anyshare.gps"), folder);

        //Xender
        folder = new FolderConfig();
        folder.name = "Xender";
        folder.iconName = "icons_40_xender";
        folder.color = "#4DFD8320";
        folder.files = new String[]{"xender"};
        folder.folders = new String[]{"cn.xender"};
        folderByKey.put(toLookupKey("xender"), folder);
        folderByKey.put(toLookupKey("cn.xender"), folder);

        //IMO
        folder = new FolderConfig();
        folder.name = "imo";
        folder.iconName = "icons_40_imo";
        folder.color = "#4DFFFFFF";
        folder.files = new String[]{"imo"};
        folder.folders = new String[]{"com.imo.android.imoim"};
        folderByKey.put(toLookupKey("imo"), folder);
        folderByKey.put(toLookupKey("com.imo.android.imoim"), folder);

        //UC Browser
        folder = new FolderConfig();
        folder.name = "UC Browser";
        folder.iconName = "icons_40_uc_browser";
        folder.color = "#4DFD8320";
        folder.files = new String[]{"ucdownloads"};
        // Two package names are listed, and each gets its own key in the table.
        folder.folders = new String[]{"com.ucmobile.intl","com.uc.browser.en"};
        folderByKey.put(toLookupKey("ucdownloads"), folder);
        folderByKey.put(toLookupKey("com.ucmobile.intl"), folder);
        folderByKey.put(toLookupKey("com.uc.browser.en"), folder);

        //Snaptube
        folder = new FolderConfig();
        folder.name = "Snaptube";
        folder.iconName = "icons_40_snaptube";
        folder.color = "#4DFD8320";
        folder.files = new String[]{"snaptube"};
        folder.folders = new String[]{"com.snaptube.premium"};
        folderByKey.put(toLookupKey("snaptube"), folder);
        folderByKey.put(toLookupKey("com.snaptube.premium"), folder);

        //SnapChat
        folder = new FolderConfig();
        folder.name = "Snapchat";
        folder.iconName = "icons_40_snapchat";
        folder.color = "#4DFFF900";
        folder.files = new String[]{"snapchat"};
        folder.folders = new String[]{"com.snapchat.android"};
        folderByKey.put(toLookupKey("snapchat"), folder);
        folderByKey.put(toLookupKey("com.snapchat.android"), folder);

        //WeChat
        folder = new FolderConfig();
        folder.name = "WeChat";
        folder.iconName = "icons_40_wechat";
        folder.color = "#4D31CD46";
        folder.files = new String[]{"wechat"};
        folder.folders = new String[]{"com.tencent.mm"};
        folderByKey.put(toLookupKey("wechat"), folder);
        folderByKey.put(toLookupKey("com.tencent.mm"), folder);

        //Facebook
        folder = new FolderConfig();
        folder.name = "Facebook";
        folder.iconName = "icons_40_facebook";
        folder.color = "#4D01C8FB";
        folder.files = new String[]{"facebook"};
        folder.folders = new String[]{"com.facebook.katana"};
        folderByKey.put(toLookupKey("facebook"), folder);
        folderByKey.put(toLookupKey("com.facebook.katana"), folder);

        //Videoder
        folder = new FolderConfig();
        folder.name = "Videoder";
        folder.iconName = "icons_40_videoder";
        folder.color = "#4DFFF900";
        folder.files = new String[]{"videoder"};
        folder.folders = new String[]{"com.rahul.videoderbeta"};
        folderByKey.put(toLookupKey("videoder"), folder);
        folderByKey.put(toLookupKey("com.rahul.videoderbeta"), folder);
    }

    /**
     * Resolution example, taking the storage root as /storage/emulated/0. For
     * /storage/emulated/0/Android/data/com.whatsapp/files/a.mp4, the root folder "Android" has no
     * key, and there is no /DCIM/ part. getAndroidFolder then reduces the path to
     * com.whatsapp/files/a.mp4 and finds "WhatsApp".
     */
    public static String getFolderName(String path) {
        // A path with no slash has no folder to name.
        if (!path.contains("/")) {
            return "";
        }
        FolderConfig folder = findByStorageRoot(path);
        String name;
        if (folder == null) {
            folder = getDcimFolder(path);
            if (folder == null) {
                folder = getAndroidFolder(path);
            }
            if (folder == null) {
                // Nothing in the table matched, so the group is named after the top-level folder
                // itself. That is "Root" for a file sitting directly in the storage root.
                folder = new FolderConfig();
                folder.name = getStorageRoot(path);
            }
        }
        // The name can still be null or empty here, for example when getStorageRoot returns "" or
        // extractSubfolder returns null. Such paths yield "".
        if (folder == null || TextUtils.isEmpty(name = folder.name)) {
            return "";
        }
        return name;
    }

    /**
     * Returns the first folder below a known storage root. The primary external storage directory
     * is checked first, then FileUtil's path. With root /storage/emulated/0, the path
     * /storage/emulated/0/Movies/a.mp4 gives "Movies". A path that equals the root but has no
     * following slash keeps "Root".
     */
    public static String getStorageRoot(String path) {
        String result = "Root";
        String canonicalPath = Environment.getExternalStorageDirectory().toString();
        String canonicalPath2 = FileUtil.getExternalStoragePath();
        if (path.startsWith(canonicalPath)) {
            if (path.contains(canonicalPath + SLASH)) {
                result = extractSubfolder(path, canonicalPath);
            }
        } else if (path.startsWith(canonicalPath2)) {
            if (path.contains(canonicalPath2 + SLASH)) {
                result = extractSubfolder(path, canonicalPath2);
            }
        } else {
            // The path is not under either root, as with the relative sub-paths passed in by the
            // DCIM and Android helpers. The text before the first slash is taken, so
            // "Camera/a.mp4" gives "Camera". A path that starts with a slash gives "".
            int position2 = path.indexOf(SLASH);
            if (position2 > 0) {
                result = path.substring(0, position2);
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * Splits on prefix plus slash and takes the piece after it. In that piece, the text before its
     * first slash is the folder name. For subfolder "WhatsApp/Media/a.mp4" this gives "WhatsApp",
     * while a bare "a.mp4" leaves "Root".
     */
    public static String extractSubfolder(String path, String prefixToRemove) {
        if (TextUtils.isEmpty(path)) return null;
        String[] pathSplitArr = path.split(prefixToRemove + "/");
        String name = null;
        // Fewer than two pieces, such as when nothing follows the prefix, yields null instead of
        // "Root".
        if (pathSplitArr != null && pathSplitArr.length > 1) {
            String subFolder = pathSplitArr[1];
            name = "Root";
            if (!TextUtils.isEmpty(subFolder)) {
                if (subFolder.contains(SLASH)) {
                    int position = subFolder.indexOf(SLASH);
                    if (position > 0) {
                        name = subFolder.substring(0, position);
                    }
                }
            }
        }
        return name;
    }

    /**
     * Looks up the top-level folder name in the table after lower-casing it. An empty or null name
     * returns null without touching the map.
     */
    public static FolderConfig findByStorageRoot(String path) {
        String key = getStorageRoot(path);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        key = key.toLowerCase();
        return folderByKey.get(key);
    }

    public static String toLookupKey(String keyValue) {
        return keyValue.toLowerCase();
    }

    /**
     * For a path containing /DCIM/, the part after it is resolved through the table.
     * /DCIM/Camera/a.mp4 gives the Camera config. A file directly inside DCIM gets a fresh config
     * named "DCIM" with no icon. A subfolder with no key returns null, so the caller moves on to
     * the next rule.
     */
    public static FolderConfig getDcimFolder(String path) {
        FolderConfig config = null;
        if (path.contains("/DCIM/")) {
            config = new FolderConfig();
            String[] array = path.split("/DCIM/");
            if (array.length > 1) {
                String subPath = array[1];
                if (subPath.contains("/")) {
                    return findByStorageRoot(subPath);
                }
            }
            config.name = "DCIM";
            config.files = new String[]{"dcim"};
        }
        return config;
    }

    public static FolderConfig getAndroidFolder(String path) {
        FolderConfig config = null;
        if (path.contains("/Android/")) {
            config = new FolderConfig();
            String[] array = path.split("/Android/");
            if (array.length > 1) {
                String subPath = array[1];
                if (subPath.contains("/")) {
                    // Drops the first segment after /Android/, such as data/ or media/, so that
                    // the package name becomes the top-level folder for the lookup.
                    subPath = subPath.substring(subPath.indexOf("/") + 1);
                    if (subPath.contains("/")) {
                        return findByStorageRoot(subPath);
                    }
                }
            }
            config.name = "Android";
            config.files = new String[]{"android"};
        }
        return config;
    }

    /**
     * Returns null for a null or empty list. Otherwise it applies the same resolution order as
     * getFolderName to each item and returns groups keyed by display name. It is synchronized on
     * the class, so concurrent callers run one at a time.
     */
    public static synchronized HashMap<String, FolderItem> groupByFolder(List<VideoItem> originalList) {
        if (originalList == null || originalList.size() == 0) {
            return null;
        }
        HashMap<String, FolderItem> groupList = new HashMap<>();
        String path, folderName, icon;
        int size = originalList.size();

        for (int position = 0; position < size; position++) {
            VideoItem videoItem = originalList.get(position);
            // Items with no VideoInfo, or whose path has no slash, are left out of every group.
            if (videoItem == null || videoItem.getInfo() == null) continue;
            path = videoItem.getInfo().getPath();
            if (!path.contains("/")) continue;
            FolderConfig folder = findByStorageRoot(path);

            if (folder == null) {
                folder = getDcimFolder(path);
                if (folder == null) {
                    folder = getAndroidFolder(path);
                }
                if (folder == null) {
                    folder = new FolderConfig();
                    folderName = getStorageRoot(path);
                    folder.name = folderName;
                }
            }
            // folderName is taken from the resolved config here, so a table hit groups by the
            // config's display name. An empty name drops the item.
            if (folder == null || TextUtils.isEmpty(folderName = folder.name))
                continue;
            icon = folder.iconName;
            // Each grouped item is changed in place: its path field is set to the group name and
            // its album field to the config's icon name. The icon is null for fallback configs.
            videoItem.setPath(folderName);
            videoItem.setAlbum(icon);
            VideoInfo videoInfo = videoItem.getInfo();

            if (videoInfo != null) {
                // The first item for a name creates the FolderItem holding the config. Later items
                // are appended to that FolderItem's two lists, split by isExternalSD.
                if (!groupList.containsKey(folderName)) {
                    List<VideoItem> videos = new ArrayList<>();
                    List<VideoItem> subItems = new ArrayList<>();
                    if (videoInfo.isExternalSD()) {
                        videos.add(videoItem);
                    } else {
                        subItems.add(videoItem);
                    }
                    groupList.put(folderName, new FolderItem(subItems, videos, folder));
                } else {
                    FolderItem info1 = groupList.get(folderName);
                    List<VideoItem> videos = info1.getVideos();
                    List<VideoItem> subItems = info1.getSubItems();
                    if (videoInfo.isExternalSD()) {
                        subItems.add(videoItem);
                    } else {
                        videos.add(videoItem);
                    }
                    info1.setSubItems(subItems);
                    info1.setVideos(videos);
                    groupList.put(folderName, info1);
                }
            }
        }
        return groupList;
    }

    private static final String SLASH = "/";

}
