/*
 * Keeps video collection records in step with VideoItem lists through one DAO taken from
 * AppDatabase. VideoModelConverter turns items into VideoCollectionInfo before writing and back
 * after reading. Adding skips a path that is already stored, and removing deletes by video id.
 * markCollected sets each item's checked flag and lastModified from a list of collected items.
 */
package app.billing;

import com.galrifen.player.room.entity.VideoCollectionInfo;
import com.galrifen.player.room.entity.VideoInfo;

import app.model.VideoItem;
import app.video.convert.VideoModelConverter;
import app.database.AppDatabase;
import app.video.collection.VideoCollectionDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionManager {
    /**
     * Created when the class loads, so AppDatabase.getInstance() must already work by the first
     * access.
     */
    public static final CollectionManager INSTANCE = new CollectionManager();

    public VideoCollectionDao dao;

    public CollectionManager() {
        // Every instance, including INSTANCE, fetches the DAO once here.
        dao = AppDatabase.getInstance().getBookmarkDao();
    }

    public static CollectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * 添加收藏
     * @param videoItem 收藏视频实体
     * @return 新记录的 id，已收藏时返回 -1
     */
    public Long addCollection(VideoItem videoItem) {
        VideoCollectionInfo collectionInfo = VideoModelConverter.toCollectionInfo(videoItem);

        // Duplicates are detected by path, while removeCollections matches by video id.
        VideoCollectionInfo item = dao.getByPath(collectionInfo.getPath());
        if (item != null) {
            return -1L;
        }

        // The collection time is set only on new records; an existing record keeps its time.
        collectionInfo.setCollectionTime(System.currentTimeMillis());
        return dao.insert(collectionInfo);
    }

    /**
     * 移除收藏
     * @param videoItems 待移除收藏视频列表
     * @return 移除数量
     */
    public int removeCollections(List<VideoItem> videoItems) {
        List<VideoCollectionInfo> collectionInfos = VideoModelConverter.toCollectionInfoList(videoItems, false);

        int deleteCount = 0;
        for (int i = 0, size = collectionInfos.size(); i < size; i++) {
            VideoCollectionInfo collectionInfo = collectionInfos.get(i);
            if (collectionInfo != null) {
                // 根据 videoId 移除
                dao.deleteByVideoId(collectionInfo.getVideoId());
                // This counts each non-null entry, not the rows actually deleted, so an id with no
                // stored record still adds one.
                deleteCount++;
            }
        }
        return deleteCount;
    }

    /**
     * 获取全部收藏数据
     * @return 收藏视频列表
     */
    public List<VideoItem> getAll() {
        return VideoModelConverter.fromCollectionInfoList(dao.getAll());
    }

    public VideoCollectionInfo findByPath(String path) {
        return dao.getByPath(path);
    }

    /**
     * 标记视频收藏状态
     * @param collectionItems 收藏列表
     * @param videoItems 待检测是否被收藏的列表
     */
    public void markCollected(List<VideoItem> collectionItems, List<VideoItem> videoItems) {
        int itemCount = videoItems.size();
        int collectionCount = collectionItems.size();
        // key 按类型区分：类型 1 --- 类型 2 --- 其他按 videoId
        Map<String, VideoItem> cache = new HashMap<>(collectionCount);
        for (int i = 0; i < collectionCount; i++) {
            VideoItem item = collectionItems.get(i);
            if (item == null) {
                continue;
            }
            VideoInfo info = item.getInfo();
            if (info == null) {
                continue;
            }
            // For example, a type 0 item with video id 42 gets the key "42", and a type 1 item is
            // keyed by its title. A later collected item with the same key replaces an earlier
            // one. Null titles or subtitles are valid HashMap keys and match each other.
            String key = item.getType() == 1 ? item.getTitle() :
                    (item.getType() == 2 ? item.getSubtitle() :
                            info.getVideoId() + "");
            cache.put(key, item);
        }

        for (int i = 0; i < itemCount; i++) {
            VideoItem item = videoItems.get(i);
            if (item == null) {
                continue;
            }
            // The flag is reset first, so items without info or without a match end up unchecked.
            item.setChecked(false);
            VideoInfo info = item.getInfo();
            if (info == null) {
                continue;
            }
            String key = item.getType() == 1 ? item.getTitle() :
                    (item.getType() == 2 ? item.getSubtitle() :
                            info.getVideoId() + "");
            VideoItem cache_item = cache.get(key);
            if (cache_item != null) {
                item.setChecked(true);
                // Copies the collected item's lastModified onto the matching item.
                item.setLastModified(cache_item.getLastModified());
            }
        }
    }
}
