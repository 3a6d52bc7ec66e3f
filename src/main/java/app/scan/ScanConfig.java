/*
 * Recursively walks storage folders looking for video files and records each new one in
 * VideoScanner's shared file map. loadConfig must run first: it reads the depth limit, the
 * per-folder miss budget and the focus folder names into static fields, which scanFolder,
 * isWithinLevel and isInFocusFolder then consult. The root call for each card records that card's
 * root path, and scanFolder then recurses into subfolders. A file must pass the size check and
 * VideoUtil's video check before addVideoFile builds an entry for it; unencrypted files are stored
 * only after their media info loads.
 */
package app.scan;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.room.entity.VideoInfo;

import app.billing.VideoStorage;
import app.config.api.ConfigManager;
import app.media.info.MediaInfoLoader;
import app.media.source.DataSourceFactory;
import app.model.VideoItem;
import app.player.core.main.ui.play.util.VideoUtil;
import app.util.FileUtil;
import app.video.convert.VideoModelConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 扫描配置
 */

public class ScanConfig {
	/*外置卡根目录*/
	public static String externalRoot;
	/*内置卡根目录*/
	public static String internalRoot;
	/*文件夹分层符*/
	public static char separator = '/';
	/*默认文件夹层数*/
	public static int defaultMaxLevel = 4;
	/*可扫描的文件夹层数*/
	public static int maxFolderLevel = defaultMaxLevel;
	/*可扫描的优先级文件夹名字*/
	public static List<String> focusFolders;
	/*每扫描到一个普通文件联系到视频文件的次数*/
	public static long maxFilter;
	/*当前扫描是否处于配置的聚焦文件夹里*/
	public static boolean inFocusFolder;

	public static List<String> getFocusFolders() {
		return focusFolders;
	}

	public static long getMaxFilter() {
		return maxFilter;
	}

	public static int getMaxFolderLevel() {
		return maxFolderLevel;
	}

	public static void loadConfig() {
		List<String> defaultFocusFolders = new ArrayList<>();
		defaultFocusFolders.add("VidMate");
		defaultFocusFolders.add("DCIM");
		// All three values come from the same store, and missing keys fall back to depth 4, a miss
		// budget of 100 and the two default folder names.
		maxFolderLevel = ConfigManager.INSTANCE.getStore("query_sd_files", "query_video").getInt("max_folder_level", defaultMaxLevel);
		maxFilter = ConfigManager.INSTANCE.getStore("query_sd_files", "query_video").getInt("max_filter", 100);
		focusFolders = ConfigManager.INSTANCE.getStore("query_sd_files", "query_video").getObject("focus_folder", new TypeToken<List<String>>() {
		}.getType(), defaultFocusFolders);
	}

	/**
	 * 执行一次文件夹扫描
	 *
	 * @param folderPath 文件夹路径
	 * @param root       是否是根目录
	 * @param external   是否是外置卡
	 */
	public static void scanFolder(String folderPath, boolean root, boolean external) {
		if (TextUtils.isEmpty(folderPath))
			return;

		if (root) {
			if (external)
				externalRoot = folderPath;
			else
				internalRoot = folderPath;
		} else {
			// A non-root folder whose path contains a focus-folder name skips the depth limit; any
			// other non-root folder is scanned only while isWithinLevel holds.
			inFocusFolder = isInFocusFolder(folderPath);
			if (!inFocusFolder && !isWithinLevel(folderPath, external))
				return;
		}

		File dic = new File(folderPath);
		File[] files = dic.listFiles();

		if (null == files)
			return;

		// Counts consecutive non-video or too-small files in this folder; finding a video resets
		// it to zero.
		int filter = 0;
		for (File child : files) {
			if (child == null)
				return;
			if (child.isDirectory()) {
				scanFolder(child.getAbsolutePath(), false, external);
			} else {
				// Root and focus folders are never cut short here. In an ordinary folder, with
				// maxFilter 100, the file that follows 100 consecutive misses ends the loop, so
				// files and subfolders later in this listing are not visited.
				if (filter < maxFilter || root || inFocusFolder) {
					if (!isTooSmall(child)) {
						if (VideoUtil.isVideoFile(child.getAbsolutePath())) {
							addVideoFile(child);
							filter = 0;
						} else
							filter++;
					} else
						filter++;
				} else
					return;
			}
		}
	}

	/**
	 * 筛选出大于 10K 的文件
	 */
	public static boolean isTooSmall(File child) {
		if (!FileUtil.exists(child)) {
			return true;
		}

		// A file of exactly 10240 bytes counts as too small, and a file that does not exist also
		// counts as too small, so neither is added.
		return child.length() <= 10 * 1024;
	}

	/**
	 * 判断是否处于配置的文件夹深度内
	 */
	public static boolean isWithinLevel(String folderPath, boolean external) {
		int count = 0;
		// The root path recorded by the root call for that card is the split point, so the root
		// must be scanned first; the remainder after it is what gets measured.
		String[] split = external ? folderPath.split(externalRoot) : folderPath.split(internalRoot);
		if (null == split || split.length <= 1)
			return false;
		String subString = split[1];
		if (TextUtils.isEmpty(subString))
			return false;
		char[] chars = subString.toCharArray();
		for (char c : chars) {
			if (separator == c)
				count++;
		}
		// Depth is the number of separators in the remainder. With the default 4, a remainder of
		// /a/b/c has 3 and passes, while /a/b/c/d has 4 and is rejected.
		return count < maxFolderLevel;
	}

	/**
	 * 添加视频文件
	 */
	public static void addVideoFile(File target) {
		final String path = target.getAbsolutePath();

		ConcurrentHashMap<String, VideoInfo> videoInfos = VideoScanner.getVideoInfos();
		ConcurrentHashMap<String, VideoItem> queryMap = VideoScanner.getFileMap();

		// Known videos are keyed by lower-cased path, so a file whose path differs only in letter
		// case from a known video is skipped.
		if (null != path && videoInfos.get(path.toLowerCase()) == null) {

			boolean encrypted = DataSourceFactory.isEncrypted(path,
					QuantumApplication.getInstance());

			VideoItem videoItem = createVideoEntry(target, encrypted);
			VideoInfo videoInfo = videoItem.getInfo();

			// Unencrypted files enter the map only from the success callback, so a file whose info
			// fails to load is left out. Encrypted files are added at once, with their info
			// already filled by createVideoEntry.
			if (!encrypted) {
				MediaInfoLoader.loadInfo(path, new MediaInfoLoader.MediaInfoCallback() {
					@Override
					public void onInfoLoaded(int width, int height, int rotation,
											 long durationInMillis) {
						videoInfo.setWidth(width);
						videoInfo.setHeight(height);
						videoInfo.setRotationDegrees(rotation);
						videoInfo.setDurationTime(durationInMillis);
						videoInfo.setResolution(width + "x" + height);
						queryMap.put(path, videoItem);
					}

					@Override
					public void onInfoError(String error) {
					}
				});
			} else
				queryMap.put(path, videoItem);
		}
	}

	/* 文件夹名称是否满足配置的优先文件夹名称 */
	public static boolean isInFocusFolder(String target) {
		if (focusFolders == null)
			return false;

		long size = focusFolders.size();

		for (int i = 0; i < size; i++) {
			// A name matches only as a whole segment between slashes, so /x/DCIM/y matches but the
			// path /x/DCIM does not.
			if (target.contains("/" + focusFolders.get(i) + "/")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills a VideoInfo from the file's path, name, size, modification time and card location,
	 * with the media-video flag false. Encrypted files get their media details from VideoStorage
	 * rather than from MediaInfoLoader. The result is converted to a VideoItem.
	 */
	public static VideoItem createVideoEntry(File file, boolean encrypted) {
		String path = file.getPath();
		String title = FileUtil.getFileName(path);

		VideoInfo videoInfo = new VideoInfo();
		videoInfo.setPath(path);
		videoInfo.setSize(file.length());
		videoInfo.setTitle(title);
		videoInfo.setLastTime(file.lastModified());
		videoInfo.setMediaVideo(false);
		videoInfo.setEncrypted(encrypted);
		videoInfo.setExternalSD(FileUtil.isExternalFile(file));

		if (encrypted) {
			VideoStorage.getInstance().fillMediaInfo(videoInfo);
		}

		return VideoModelConverter.fromVideoInfo(videoInfo);
	}

}
