/*
 * Static helpers for device storage: parsing names and extensions from path strings,
 * human-readable sizes, existence and removable-storage checks, recursive delete and copy, and
 * filtering of VideoItem lists. getExternalStoragePath finds the first removable volume through
 * reflection on StorageManager. isExternalPath and isExternalFile use that result in a substring
 * test. filterExisting also fills in a missing modification time and size on the VideoInfo objects
 * it keeps.
 */
package app.util;

import android.content.Context;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import app.model.VideoItem;
import app.player.core.main.ui.play.util.FloatPreferences;
import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.room.entity.VideoInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    /**
     * Divides in double precision and keeps at most two decimals without trailing zeros, so 1536
     * over 1024 gives "1.5"; a zero unit gives infinity or NaN, not an exception.
     */
    public static String formatRatio(long value, long unit) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format((double) value / unit);
    }

    /**
     * Returns the text after the last slash, so "a/b/" yields an empty string; null and empty
     * input come back unchanged.
     */
    public static String getFileName(String path) {
        if (path == null || "".equals(path)) {
            return path;
        }

        if (path.contains("/")) {
            return path.substring(path.lastIndexOf("/") + 1);
        }

        return path;
    }

    public static boolean fileExists(String path) {
        // A null path makes the File constructor throw, and the catch turns that into false.
        try {
            File f = new File(path);
            if (f.exists() == false) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public static boolean isExternalPath(String path) {
        boolean isExternal = false;
        if (TextUtils.isEmpty(path)) return isExternal;
        // The test is a substring match, so when no removable volume is found the path is checked
        // against the literal "unknown".
        String contains = getExternalStoragePath();
        isExternal = path.contains(contains);
        return isExternal;
    }

    public static String formatSize(long size) {
        // Thresholds are binary: 1048576 bytes prints as "1MB", 1023 prints as "1023B".
        if (size >= 1024 * 1024 * 1024) {
            return formatRatio(size, 1024 * 1024 * 1024) + "GB";
        }

        if (size >= 1024 * 1024) {
            return formatRatio(size, 1024 * 1024) + "MB";
        }

        if (size >= 1024) {
            return formatRatio(size, 1024) + "KB";
        }

        return size + "B";
    }

    public static List<VideoItem> filterMediaVideos(List<VideoItem> videoItemList) {
        // With the preference off, keeps only non-null items whose info reports isMediaVideo; with
        // it on, the input list itself is returned, nulls included.
        if (!FloatPreferences.getBooleanPref("sw_show_hide_videos", false)) {
            int size = videoItemList.size();
            List<VideoItem> outVideoList = new ArrayList<>();
            VideoItem w;
            for (int i = 0; i < size; i++) {
                w = videoItemList.get(i);
                if (w != null && w.getInfo() != null && w.getInfo().isMediaVideo()) {
                    outVideoList.add(w);
                }
            }
            return outVideoList;
        }
        return videoItemList;
    }

    public static boolean isExternalFile(File file) {
        if (!exists(file)) {
            return false;
        }
        String contains = getExternalStoragePath();
        if (file.getPath().contains(contains)) {
            return true;
        }

        return false;
    }

    public static String getExternalStoragePath() {
        StorageManager sm = (StorageManager) QuantumApplication.getInstance().getSystemService(Context.STORAGE_SERVICE);
        try {
            // Reflection calls getVolumeList and StorageVolume's getPath and isRemovable; any
            // reflective failure is printed and the method falls back to "unknown".
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");

            Method getPath = storageVolumeClazz.getMethod("getPath");

            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");

            Object result = getVolumeList.invoke(sm);
            int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                // Stops at the first volume with an empty path, even if a later volume is
                // removable.
                if (TextUtils.isEmpty(path)) return "unknown";
                // Non-removable volumes are skipped, and the first removable one wins.
                if (removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    public static String getFileExtension(String path) {
        if (path == null || "".equals(path)) {
            return path;
        }

        // Returns the extension with its leading dot, so "a/b.mp4" gives ".mp4"; the last dot may
        // sit in a directory name, so "a.b/c" gives ".b/c", and a path without a dot is returned
        // whole.
        if (path.contains(".")) {
            return path.substring(path.lastIndexOf("."), path.length());
        }

        return path;
    }

    public static List<VideoItem> filterExisting(List<VideoItem> videoItemSet) {
        List<VideoItem> outlist = new ArrayList<>();
        int size = videoItemSet.size();
        VideoItem w;
        for (int i = 0; i < size; i++) {
            w = videoItemSet.get(i);
            if (w != null) {
                VideoInfo info = w.getInfo();
                if (info != null) {
                    // Items with a known last time are kept without touching the disk. Other items
                    // are kept only if their path exists, and then their VideoInfo is updated in
                    // place with the file's modification time and length.
                    if (info.getLastTime() > 0) {
                        outlist.add(w);
                    } else {
                        String path = info.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (exists(file)) {
                                info.setLastTime(file.lastModified());
                                info.setSize(file.length());
                                outlist.add(w);
                            }
                        }
                    }
                }
            }
        }

        return outlist;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isDirectory(File file) {
        return file != null && file.isDirectory();
    }

    public static boolean rename(String fromPath, String toPath) {
        return new File(fromPath).renameTo(new File(toPath));
    }

    public static boolean delete(String path) {
        File file = new File(path);
        // Returns false both when the file is missing and when deletion fails.
        return file.exists() && file.delete();
    }

    /**
     * Deletes the file, or the directory with everything under it.
     */
    public static boolean deleteDir(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        // listFiles returns null for a plain file or an unreadable directory, so files go straight
        // to delete. Children go first because File.delete cannot remove a non-empty directory,
        // and the return value reflects only the top-level delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * Copies everything under the directory fromPath into toPath, creating toPath and its
     * subdirectories as needed.
     */
    public static void copyDir(String fromPath, String toPath) throws IOException {
        copyRecursively(new File(fromPath), new File(toPath));
    }

    private static void copyRecursively(File from, File to) throws IOException {
        if (from.isDirectory()) {
            if (!to.exists()) {
                to.mkdirs();
            }
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyRecursively(child, new File(to, child.getName()));
                }
            }
            return;
        }
        // Files are streamed in 8 KB chunks and an existing target is overwritten. The nested
        // finally blocks close the output before the input, and still close the input if opening
        // the output throws.
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
