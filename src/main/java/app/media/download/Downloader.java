/*
 * Runs one HTTP GET download per URL on the ThreadPool, keyed by the URL string in a concurrent
 * map that both blocks duplicate starts and reports which downloads are in flight. Each task
 * writes the body to name plus ".temp" in the target folder and renames it to the final name only
 * when saveStream returns true, so a failed copy is not moved to the final name. The map entry is
 * removed in the task's finally block, after which the same URL can be downloaded again.
 */
package app.media.download;

import app.media.thread.ThreadPool;
import app.media.thread.ThreadTask;
import app.media.util.IoUtils;
import player.control.util.Logger;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class Downloader {

    public ConcurrentHashMap<String, ThreadTask> tasks;

    public Downloader() {
        tasks = new ConcurrentHashMap<>();

    }

    public boolean hasTask(String url) {
        return tasks.containsKey(url);
    }

    public void download(String keyUrl, final String folder, final String name) {
        // A URL already in the map is ignored, so repeated requests while its download runs start
        // nothing.
        if (tasks.containsKey(keyUrl))
            return;

        final String url = keyUrl;
        ThreadTask task = new ThreadTask() {
            @Override
            public void run() {
                try {
                    URL u = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                    conn.setConnectTimeout(4000);
                    conn.setReadTimeout(4000);
                    conn.setUseCaches(false);
                    conn.setDoInput(true);
                    conn.setRequestMethod("GET");
                    // Any status other than 200 ends the task without creating a file; the finally
                    // block still clears the map entry.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        InputStream is = conn.getInputStream();
                        File file = new File(folder, name + ".temp");
                        if (saveStream(file, is)) {
                            file.renameTo(new File(folder, name));
                        }
                    }
                } catch (OutOfMemoryError e) {
                } catch (Exception e) {
                    Logger.e("DownloadAdapter", e.toString());
                } finally {

                    tasks.remove(url);
                }
            }
        };
        // Registering before execute matters: in the reverse order a task that finished quickly
        // could remove its key before the put, leaving a stale entry that would block that URL for
        // good.
        tasks.put(url, task);
        ThreadPool.execute(task);
    }

    public final boolean saveStream(File toFile, InputStream is) {
        BufferedOutputStream bos = null;

        try {
            // An existing file at toFile is replaced; an IOException anywhere in the copy,
            // including a read timeout from the 4000 ms setting, deletes the partial file and
            // yields false.
            if (toFile.exists()) toFile.delete();
            toFile.createNewFile();

            bos = new BufferedOutputStream(new FileOutputStream(toFile));
            byte data[] = new byte[2048];
            int length;
            while ((length = is.read(data)) != -1) {
                bos.write(data, 0, length);
            }
            bos.flush();
            bos.close();
        } catch (IOException e) {
            if (toFile.exists()) toFile.delete();
            return false;
        }

        return IoUtils.closeQuietly(bos);
    }
}
