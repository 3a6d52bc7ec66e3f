/*
 * Eagerly created singleton that fronts one Downloader: callers ask whether a URL key is in flight
 * and start downloads, and both calls fall back to false or a no-op when the downloader field is
 * null.
 */
package app.media.download;

//下载任务入口（单例）
public class DownloadManager2 {
    public static final DownloadManager2 INSTANCE = new DownloadManager2();
    public Downloader downloader;

    public DownloadManager2() {
        this.downloader = new Downloader();
    }

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    public boolean isDownloading(String keyUrl) {
        return downloader != null && downloader.hasTask(keyUrl);
    }

    public void startDownload(String keyUrl, String folder, String name) {
        if (downloader != null)
            downloader.download(keyUrl, folder, name);
    }
}
