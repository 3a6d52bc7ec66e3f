/*
 * Loads videos from the scanner and reconciles them with the recent table, groups video items into
 * sorted folders, and performs file rename, delete and metadata work for VideoRepository. The load
 * methods take VideoRepository's lock while merging, so a merge cannot overlap the repository's
 * locked list swaps. mergeItems joins two item lists by video id and builds both the file list and
 * the recent list.
 */
package app.billing;

import android.text.TextUtils;

import app.util.FileUtil;
import app.database.AppDatabase;
import app.media.model.VideoMetaInfo;
import app.media.source.DataSourceFactory;
import app.model.FolderItem;
import app.model.VideoItem;
import app.util.SdCardAccess;

import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.room.entity.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoStorage {
    /**
     * Last result of buildGroups; replaced on each call.
     */
    public List<FolderItem> groups = new ArrayList<>();
    public static final VideoStorage INSTANCE = new VideoStorage();
    public static VideoStorage getInstance(){
        return INSTANCE;
    }

    /**
     * Full scan (loadVideos(false)) merged with the recent table under the repository lock; the
     * scan itself runs outside the lock.
     */
    public List<VideoInfo> loadLocalVideos() {
        List<VideoInfo> infos = VideoScanner.getInstance().loadVideos(false);
        List<VideoInfo> videos = null;
        synchronized (VideoRepository.getInstance().getLock()){

        videos = mergeWithDb(infos);
        }
        return videos;
    }

    /**
     * Same as loadLocalVideos, with the fast scan flag.
     */
    public List<VideoInfo> loadLocalVideosFast() {
        List<VideoInfo> infos = VideoScanner.getInstance().loadVideos(true);
        List<VideoInfo> videos = null;
        synchronized (VideoRepository.getInstance().getLock()){

            videos = mergeWithDb(infos);
        }
        return videos;
    }

    /**
     * Sorts in place by FolderItem's natural order and returns the same list; null stays null.
     */
    public final List<FolderItem> sortGroups(List<FolderItem> groups) {
        if (groups == null){
            return null;
        }
        Collections.sort(groups);
        return groups;
    }

    /**
     * Synchronized because it reassigns the shared groups field. Returns null for null input or
     * when FolderResolver gives no map; otherwise one entry per map value, sorted.
     */
    public synchronized List<FolderItem> buildGroups(List<VideoItem> videos) {
        if (videos == null){
            return null;
        }
        HashMap<String, FolderItem> groupMap = FolderResolver.groupByFolder(videos);
        groups = new ArrayList<>();
        if(groupMap==null){
            return null;
        }
        for (String key : groupMap.keySet()) {
            FolderItem item = groupMap.get(key);
            groups.add(item);
        }
        return sortGroups(groups);
    }

    /**
     * Reconciles scanned videos with the recent table and returns the table ordered by last time.
     * With an empty table, the scan is inserted as is; with an empty scan, the table is returned
     * untouched. Otherwise stale rows are deleted, each scanned path that has a row reuses that
     * row, and new paths are flagged new; all of them are written back.
     */
    public final List<VideoInfo> mergeWithDb(List<VideoInfo> videos) {
        List<VideoInfo> dbInfos = AppDatabase.getInstance().getRecentDao().getAll();
        if (dbInfos == null || dbInfos.size() == 0) {
            if (videos != null) {
                AppDatabase.getInstance().getRecentDao().insertAll(videos);
            }
        } else {
            if (videos == null || videos.size() == 0) {
                List<VideoInfo> temp = AppDatabase.getInstance().getRecentDao().getAllOrderedByLastTime();
                if (temp == null) {
                    return new ArrayList<VideoInfo>();
                }
                return temp;
            } else {
                final int sz = dbInfos.size();
                final int count = videos.size();
                Map<String, VideoInfo> map = new HashMap<String, VideoInfo>(sz);
                for (int i = 0; i < sz; i++) {
                    VideoInfo info = dbInfos.get(i);
                    String path = info.getPath();
                    File file = new File(path);
                    // records whose file is missing or smaller than 10 KB are dropped
                    if (!file.exists() || file.length() < 10240L) {
                        // Deleted rows are also left out of the map, so a scanned file at that
                        // path is treated as new below.
                        AppDatabase.getInstance().getRecentDao().delete(info);
                        continue;
                    } else {
                        map.put(info.getPath(), info);
                    }
                }
                List<VideoInfo> temp = new ArrayList<VideoInfo>();
                for (int i = 0; i < count; i++) {
                    VideoInfo extraInfo = videos.get(i);
                    if (extraInfo == null || TextUtils.isEmpty(extraInfo.getPath())) {
                        continue;
                    }
                    VideoInfo dbInfo = map.get(extraInfo.getPath());
                    if (dbInfo != null) {
                        // A stored positive last time wins. A row with 0 and a scanned value of
                        // 1200 ends with 1200, while a row with 800 keeps 800.
                        if (dbInfo.getLastTime() <= 0) {
                            dbInfo.setLastTime(extraInfo.getLastTime());
                        }
                        dbInfo.setNew(false);
                        dbInfo.setMediaVideo(true);
                        dbInfo.setTitle(extraInfo.getTitle());
                        dbInfo.setMediaId(extraInfo.getMediaId());
                        dbInfo.setPath(extraInfo.getPath());
                        temp.add(dbInfo);
                    } else {
                        extraInfo.setNew(true);
                        extraInfo.setMediaVideo(true);
                        temp.add(extraInfo);
                    }
                }
                // Only rows matched or added from this scan are written here. Table rows that the
                // scan did not find and the loop above did not delete stay as they are and still
                // appear in the returned list.
                AppDatabase.getInstance().getRecentDao().insertAll(temp);
            }
        }

        return AppDatabase.getInstance().getRecentDao().getAllOrderedByLastTime();
    }

    /**
     * Renames the file within its folder, keeping the part of the path from the last "." onward;
     * "/v/a.mp4" with "b" becomes "/v/b.mp4", and the title becomes "b.mp4". Returns false for
     * null info, an empty path or name, a missing file, a path without "/" or ".", or an existing
     * target. A failed java.io rename is retried through SdCardAccess; on success the scanner, the
     * info path and the recent row are updated.
     */
    public boolean renameFile(VideoInfo info, String newName) {
        if(info==null){
            return false;
        }
        String currentPath = info.getPath();
        if (TextUtils.isEmpty(currentPath)) {
            return false;
        }
        if (TextUtils.isEmpty(newName)) {
            return false;
        }
        File file = new File(currentPath);
        if(!FileUtil.exists(file)){
            return false;
        }
        String newPath = null;
        boolean contains = currentPath.contains("/");
        if (!contains) {
            return false;
        }
        String prefix = currentPath.substring(0, currentPath.lastIndexOf("/") + 1);
        boolean prefixExist = currentPath.contains(".");
        if (prefixExist) {
            String temp = currentPath.substring(currentPath.lastIndexOf("."));
            newPath = prefix + newName + temp;
            info.setTitle(newName + temp);
        }
        if (TextUtils.isEmpty(newPath)) {
            return false;
        }
        File oldFile = new File(newPath);
        if(FileUtil.exists(oldFile)){
            return false;
        }
        File newFile = new File(newPath);
        boolean rename = file.renameTo(newFile);
        if(!rename){
           rename = SdCardAccess.INSTANCE.renameDocument(QuantumApplication.getInstance(),file,new File(newPath));
        }
        if (rename) {
            VideoScanner.getInstance().updatePath(newPath, info.getMediaId());
            info.setPath(newPath);
            AppDatabase.getInstance().getRecentDao().update(info);
            return true;
        }
        return false;
    }

    /**
     * Reads video metadata through DataSourceFactory and copies width, height, mime type,
     * rotation, a "WxH" resolution such as "1920x1080" and duration into item. Without metadata,
     * the item is left unchanged. The thumbnail path is set to the video path itself.
     */
    public void fillMediaInfo(VideoInfo item) {
        String path = item.getPath();
        VideoMetaInfo data = DataSourceFactory.readInfo(path,QuantumApplication.getInstance());
        if (data != null) {
            item.setThumbnailPath(item.getPath());
            File videoFile = new File(item.getPath());
            if (!FileUtil.exists(videoFile)) {
                item.setLastTime(videoFile.lastModified());
                item.setSize((int) videoFile.length());
            }
            int w = data.getVideoWidth();
            int h = data.getVideoHeight();
            item.setWidth(w);
            item.setHeight(h);
            item.setMimeType(data.getVideoMimeType());
            item.setRotationDegrees(data.getVideoDegree());
            item.setResolution(w + "x" + h);
            item.setDurationTime(data.getVideoDuration());
        }
    }

    /**
     * Batch insert into the recent table; returns the DAO's id list.
     */
    public List<Long> insertVideos(List<VideoInfo> temp) {
        return AppDatabase.getInstance().getRecentDao().insertAll(temp);
    }

    /**
     * Deletes each listed file that exists, counts successful deletions and removes the scanner's
     * entry for each one. Returns -1 for a null list; empty paths and failed deletes are skipped
     * without counting.
     */
    public int deleteFilesFromList(List<VideoInfo> info) {
        if(info==null){
            return -1;
        }
        int ret = 0;
        int sz = info.size();
        for(int i=0;i<sz;i++){
            VideoInfo in = info.get(i);
            String path = in.getPath();
            if(!TextUtils.isEmpty(path)){
                File file = new File(path);
                if(FileUtil.exists(file)){
                   boolean delete = file.delete();
                   if(delete){
                       ret++;
                       VideoScanner.getInstance().deleteByPath(path);
                   }
                }
            }
        }
        return ret;
    }

    /**
     * Single-row insert; findVideoItem treats the returned id as the new video id when it is not
     * negative.
     */
    public long insertVideo(VideoInfo commit) {
        return AppDatabase.getInstance().getRecentDao().insert(commit);
    }


    public VideoInfo findVideoByPath(String videoPath) {
        return AppDatabase.getInstance().getRecentDao().getByPath(videoPath);
    }



    // type 2 copies checked state and time, type 1 copies size and date added
    public List<VideoItem> mergeItems(List<VideoItem> videoList, List<VideoItem> collected, int type) {
        // Keys the first list by video id as text, then walks the second list in order. The result
        // follows the second list's order and holds only its type 1 or 2 items or their matches.
        int sz = videoList.size();
        int count = collected.size();
        List<VideoItem> fileList = new ArrayList<VideoItem>();
        Map<String, VideoItem> map = new HashMap<String, VideoItem>(sz);
        for (int i = 0; i < sz; i++) {
            VideoItem vi = videoList.get(i);
            if (vi == null) {
                continue;
            }
            VideoInfo info = vi.getInfo();
            if(info==null){
                continue;
            }
            String path = "" + info.getVideoId();
            map.put(path, vi);
        }
        for (int i = 0; i < count; i++) {
            VideoItem temp = collected.get(i);
            if(temp==null){
                continue;
            }
            VideoInfo tempInfo = temp.getInfo();
            if (tempInfo == null) {
                continue;
            }
            String videoPath = "" + tempInfo.getVideoId();
            if (TextUtils.isEmpty(videoPath)) {
                continue;
            }
            // items of type 1 or 2 are kept as they are
            if (temp.getType() == 1
                    || temp.getType() == 2) {
                fileList.add(temp);
                continue;
            }
            // Items with no video-id match in the first list are dropped, such as a collected id 9
            // absent from allVideos.
            VideoItem dst = map.get(videoPath);
            if (dst == null) {
                continue;
            }
            VideoInfo dstInfo = dst.getInfo();
            if (dstInfo == null) {
                continue;
            }
            // The matched entry itself is changed and added, so objects of the first list are
            // updated in place. With type 2, an allVideos entry with id 7 takes the type, checked
            // state and time of the second list's id-7 item.
            dst.setType(temp.getType());
            if (type == 2) {
                dst.setChecked(temp.isChecked());
                dst.setLastModified(temp.getLastModified());
            } else if (type == 1) {
                dst.setSize(temp.getSize());
                dst.setDateAdded(temp.getDateAdded());
            }
            fileList.add(dst);
        }
        return fileList;
    }
}
