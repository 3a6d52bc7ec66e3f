/*
 * Supplies the comment stored at the end of the installed APK's zip file as a channel name.
 * getName returns the value cached in CampaignPrefs and reads the file only while that cache is
 * empty, then writes the result back. On API 19 and above the comment comes from
 * ZipFile.getComment. Below that, the last bytes of the file are read and scanned by hand for the
 * end-of-central-directory record.
 */
package app.install.impl;

import android.os.Build;
import android.text.TextUtils;

import app.common.log.AppLogger;
import app.prefs.CampaignPrefs;
import app.referrer.ChannelNameProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipFile;

public class ZipCommentReader implements ChannelNameProvider {
    public String apkPath = null;
    public String cachedComment = null;

    @Override
    public String getName() {
        // An empty comment triggers a new file read on every call, because emptiness is the
        // condition for reading.
        if (!TextUtils.isEmpty(apkPath) && TextUtils.isEmpty(cachedComment)) {
            cachedComment = readZipComment(apkPath);
            CampaignPrefs.putString("key_v1_intact_info", cachedComment);
        }
        return cachedComment;
    }

    public ZipCommentReader(String apkPath) {
        this.apkPath = apkPath;
        // Restoring from prefs here means the APK is not opened again once a comment has been
        // saved.
        cachedComment = CampaignPrefs.getString("key_v1_intact_info", "");
    }

    public static String extractComment(byte[] buf, int bufLen) {
        int bufPos = -1;
        int fileLen = Math.min(buf.length, bufLen);
        // End of central directory signature "PK\5\6"
        byte[] middle = new byte[]{(byte) 80, (byte) 75, (byte) 5, (byte) 6};
        // The scan starts 26 bytes before the buffer's end and moves toward the start, so the
        // match nearest the end is taken.
        int start = fileLen - middle.length;
        for (int start2 = start - 22; start2 >= 0; start2--) {
            int middlePos = 0;
            boolean match = true;
            while (middlePos < middle.length) {
                if (buf[start2 + middlePos] != middle[middlePos]) {
                    match = false;
                }
                middlePos++;
            }
            if (match) {
                bufPos = start2;
                break;
            }
        }
        if (bufPos != -1) {
            // The comment length is the little-endian 16-bit value at offsets 20 and 21 of the
            // record, and the text starts at offset 22.
            int commentLen = (buf[bufPos + 20] & 0xFF) + ((buf[bufPos + 21] & 0xFF) * 256);
            int realLen = (fileLen - bufPos) - 22;
            AppLogger.b("ZipComment", "ZIP comment found at buffer position " + (bufPos + 22) + " with len=" + commentLen + ", good!", new Object[0]);
            if (commentLen != realLen) {
                AppLogger.b("ChannelParser", "WARNING! ZIP comment size mismatch: directory says len is " + commentLen + ", but file ends after " + realLen + " bytes!", new Object[0]);
            }
            // Using the smaller of the declared and actual lengths keeps the read inside the
            // buffer. Example: a record at 100 in a 130-byte buffer gives realLen 8, and a
            // declared length of 8 returns bytes 122 to 129.
            return new String(buf, bufPos + 22, Math.min(commentLen, realLen));
        }
        AppLogger.b("ZipComment", "ERROR! ZIP comment NOT found!", new Object[0]);
        return null;
    }

    public static String readCommentFromFile(String path) {
        String comment = null;
        try {
            File apkFile = new File(path);
            int fileLen = (int) apkFile.length();
            FileInputStream fileInputStream = new FileInputStream(apkFile);
            // At most the last 8192 bytes are read, which bounds both the search and the size of
            // comment this path can find.
            byte[] readBuf = new byte[Math.min(fileLen, 8192)];
            // Skipping fileLen minus the buffer length places the read at the tail; a file shorter
            // than 8192 bytes is read whole.
            fileInputStream.skip(fileLen - readBuf.length);
            int ret = fileInputStream.read(readBuf);
            if (ret > 0) {
                comment = extractComment(readBuf, ret);
            }
            fileInputStream.close();
        } catch (Exception e) {
            // Any failure here is printed, and the method returns null.
            e.printStackTrace();
        }
        return comment;
    }

    public static String readZipComment(String path) {
        String comment;
        if (Build.VERSION.SDK_INT >= 19) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(new File(path));
                comment = zipFile.getComment();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure on this path returns an empty string, whereas the manual path returns
                // null.
                comment = "";
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            comment = readCommentFromFile(path);
        }
        AppLogger.b("ZipComment", "comment = " + comment, new Object[0]);
        return comment;
    }
}
