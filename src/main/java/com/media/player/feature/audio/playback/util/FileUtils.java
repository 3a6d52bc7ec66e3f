/*
 * Static file helpers for existence checks, extension stripping, renaming within the same
 * directory and human-readable sizes.
 */
package com.media.player.feature.audio.playback.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * 文件是否存在
     */
    public static File getExistingFile(String path){
        File file = null;
        // Null, empty and non-existent paths all give null.
        if(path != null && !"".equals(path)){
            File f = new File(path);
            if(f.exists())
                file = f;
        }
        return file;
    }

    /**
     * 去掉扩展名
     */
    public static String removeExtension(String fname) {
        // Cuts at the last dot, so a.b.mp3 becomes a.b and .hidden becomes an empty string.
        if(fname != null && !"".equals(fname) && fname.contains(".")){
            int end = fname.lastIndexOf(".");
            fname = fname.substring(0, end);
        }
        return fname;
    }

    /**
     * 重命名文件
     * @param filename 原文件名
     * @param newfilename 新文件名
     */
    public static boolean rename(String filename, String newfilename){
        File f = getExistingFile(filename);
        if(f == null)
            return false;
        // The path must contain a slash, because the directory is everything before the last one;
        // the new name is appended to it, so the file stays in its folder.
        int end = filename.lastIndexOf("/");
        filename = filename.substring(0, end);
        filename = filename + File.separator + newfilename;
        File newFile = new File(filename);
        return f.renameTo(newFile);
    }

    public static String formatUnit(long size, long unit){
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format((double)size/(double)unit);
    }

    /**
     * 根据文件大小转成相对应单位的大小
     * @param size 单位：字节
     */
    public static String formatSize(long size){
        // Thresholds are powers of 1024, with at most two decimals: 1536 gives 1.5KB and 1048576
        // gives 1MB. Zero gives an empty string, and negatives fall through to a plain B suffix.
        if(size >= 1024 * 1024 * 1024){
            return formatUnit(size, 1024 * 1024 * 1024) + "GB";
        } else if(size >= 1024 * 1024){
            return formatUnit(size, 1024 * 1024) + "MB";
        } else if(size >= 1024){
            return formatUnit(size, 1024) + "KB";
        } else if(size == 0){
            return "";
        }
        return size + "B";
    }
}
