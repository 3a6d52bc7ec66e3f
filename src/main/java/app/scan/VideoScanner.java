/*
 * Runs one storage scan at a time and reports how many new videos it found. scanFiles seeds
 * videoInfoMap with the already-known videos, clears fileMap and posts the work to MainHandler.
 * scanStorage loads the config, walks internal and then external storage through ScanConfig, which
 * fills fileMap, and calls filterAndReport. That method inserts the entries it found through
 * VideoRepository, then logs and tracks timing and counts on the main thread. The scanning flag is
 * set in scanFiles and cleared by filterAndReport, either when it stops early or when the insert
 * result arrives.
 */
package app.scan;

import android.os.Environment;
import android.text.TextUtils;

import com.galrifen.player.room.entity.VideoInfo;

import app.billing.VideoRepository;
import app.common.handler.MainHandler;
import app.model.VideoItem;
import app.util.FileUtil;
import app.util.Tracker;
import player.control.util.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频扫描器
 */

public class VideoScanner {
	/**
	 * Already-known videos keyed by lower-cased path; addVideoFile skips any file whose path is
	 * found here.
	 */
	public static ConcurrentHashMap<String, VideoInfo> videoInfoMap = new ConcurrentHashMap<>();
	/**
	 * New videos found by the current scan, keyed by absolute path as written by
	 * ScanConfig.addVideoFile.
	 */
	public static ConcurrentHashMap<String, VideoItem> fileMap = new ConcurrentHashMap<>();
	public static VideoScanner instance;
	public AtomicBoolean scanning = new AtomicBoolean(false);
	public long scanStartTime;

	public static ConcurrentHashMap<String, VideoInfo> getVideoInfos() {
		return videoInfoMap;
	}

	public static VideoScanner getInstance() {
		if (null == instance) {
			synchronized (VideoScanner.class) {
				if (null == instance) {
					instance = new VideoScanner();
				}
			}
		}
		return instance;
	}

	public static ConcurrentHashMap<String, VideoItem> getFileMap() {
		return fileMap;
	}

	public final void scanStorage() {
		ScanConfig.loadConfig();
		/*内置卡*/
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ScanConfig.scanFolder(Environment.getExternalStorageDirectory().getAbsolutePath(), true, false);
		}
		/*外置卡*/
		String externalSD = FileUtil.getExternalStoragePath();
		// A returned "unknown" means no external card path was found, so only internal storage is
		// scanned.
		if (!"unknown".equals(externalSD)) {
			ScanConfig.scanFolder(externalSD, true, true);
		}
		filterAndReport();
	}

	synchronized public void scanFiles(final List<VideoItem> files) {
		// A call made while a scan runs is ignored rather than queued, so its list is never used.
		if (scanning.get())
			return;

		scanning.set(true);
		MainHandler.post(3, new Runnable() {
			@Override
			public void run() {
				scanStartTime = System.currentTimeMillis();

				int size = files.size();

				if (videoInfoMap != null) {
					videoInfoMap.clear();
				}

				if (fileMap != null) {
					fileMap.clear();
				}

				// Null items and items without info are skipped, so they are not treated as known
				// paths.
				for (int i = 0; i < size; i++) {
					VideoItem item = files.get(i);
					if (item != null) {
						VideoInfo videoInfo = item.getInfo();
						if (videoInfo != null) {
							videoInfoMap.put(videoInfo.getPath().toLowerCase(), videoInfo);
						}
					}
				}
				scanStorage();
			}
		});
	}

	public final void filterAndReport() {
		Set<String> paths = fileMap.keySet();

		if (null == paths) {
			Logger.warn("scan_video_files", "queryMap = null");
			scanning.set(false);
			return;
		}

		List<VideoItem> list = new ArrayList<>();
		for (String key : paths) {
			VideoItem item = fileMap.get(key);
			VideoInfo info = item.getInfo();
			if (info != null
					&& !TextUtils.isEmpty(info.getPath()))
				list.add(item);
		}

		if (list.size() == 0) {
			Logger.warn("scan_video_files", "list = null");
			scanning.set(false);
			return;
		}

		// When the count returned by the insert is zero or less, the flag is cleared and nothing
		// is reported.
		VideoRepository.getInstance().insertMissing(list).observeOn(AndroidSchedulers.mainThread()).subscribe(count -> {
			if (count <= 0L) {
				scanning.set(false);
				return;
			}

			// Measured from when the posted task started, so the time covers the folder walk and
			// the insert.
			long time = System.currentTimeMillis() - scanStartTime;

			int config_folders_size;

			List<String> list1 = ScanConfig.getFocusFolders();

			if (null != list1) {
				config_folders_size = list1.size();
			} else {
				config_folders_size = 0;
			}

			Logger.info("scan_video_files", "time = " + time + ",num = " + count +
					",config_folders_size = " + config_folders_size +
					",config_level = " + ScanConfig.getMaxFolderLevel() +
					",max_filter = " + ScanConfig.getMaxFilter());
			Tracker.getInstance().trackEvent("scan_video_files",
					"time", time + "",
					"num", count + "",
					"config_folders_size", config_folders_size + "",
					"config_level", ScanConfig.getMaxFolderLevel() + "",
					"max_filter", ScanConfig.getMaxFilter() + "");
			scanning.set(false);
		});
	}
}
