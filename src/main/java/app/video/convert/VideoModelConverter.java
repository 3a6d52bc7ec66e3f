/*
 * Converts video items to and from two stored records, collection entries (VideoCollectionInfo)
 * and play records (VideoInfo2), plus list versions of each. Every VideoItem carries a nested
 * VideoInfo, and the item's type decides which field holds its key: type 0 uses the info path and
 * numeric video id, type 1 the item title, type 2 the item subtitle. Each from-method reads those
 * fields where the matching to-method wrote them, so a stored record keeps its key. List versions
 * map element by element and return an empty list for null input.
 */
package app.video.convert;

import com.galrifen.player.room.entity.VideoCollectionInfo;
import com.galrifen.player.room.entity.VideoInfo;

import app.model.VideoItem;
import app.player.control2.VideoInfo2;
import app.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoModelConverter {
    /**
     * Type 0 parses the stored id string back into a number; a non-numeric id leaves the info's id
     * unset, and an id of zero or below marks the info as not a media video. Types 1 and 2 take
     * the info path from the stored videoId, where toCollectionInfo put the title or subtitle;
     * types outside 0 to 2 keep only title, duration and the stored path.
     */
    public static VideoItem fromCollectionInfo(VideoCollectionInfo collectionInfo) {
        VideoItem videoItem = new VideoItem();
        VideoInfo info = new VideoInfo();
        info.setDurationTime(collectionInfo.getDurationTime());
        info.setPath(collectionInfo.getPath());
        info.setTitle(collectionInfo.getTitle());
        videoItem.setType(collectionInfo.getType());
        // dateAdded takes the collection time for every type, while lastModified is set below only
        // for types 1 and 2; fromCollectionInfoList sets it for all.
        videoItem.setDateAdded(collectionInfo.getCollectionTime());
        if (collectionInfo.getType() == 0) {
            info.setPath(collectionInfo.getPath());
            String videoId = collectionInfo.getVideoId();
            try {
                long id = Long.parseLong(videoId);
                info.setVideoId(id);
                if (id <= 0) {
                    info.setMediaVideo(false);
                }
            } catch (NumberFormatException ignored) {
            }
        } else if (collectionInfo.getType() == 1) {
            videoItem.setTitle(collectionInfo.getPath());
            info.setPath(collectionInfo.getVideoId());
            videoItem.setLastModified(collectionInfo.getCollectionTime());
        } else if (collectionInfo.getType() == 2) {
            info.setPath(collectionInfo.getVideoId());
            videoItem.setLastModified(collectionInfo.getCollectionTime());
            videoItem.setSubtitle(collectionInfo.getVideoId());
            info.setEncrypted(false);
            info.setHasLoad(true);
        }
        videoItem.setInfo(info);
        return videoItem;
    }

    /**
     * Requires a non-null info. Type 0 stores the numeric id as its decimal string, which
     * fromCollectionInfo parses back; types 1 and 2 store their key in both path and videoId;
     * other types leave both unset. The collection time comes from lastModified.
     */
    public static VideoCollectionInfo toCollectionInfo(VideoItem videoItem) {
        VideoCollectionInfo collectionInfo = new VideoCollectionInfo();
        VideoInfo videoInfo = videoItem.getInfo();
        collectionInfo.setDurationTime(videoInfo.getDurationTime());
        if (videoItem.getType() == 1) {
            collectionInfo.setPath(videoItem.getTitle());
            collectionInfo.setVideoId(videoItem.getTitle() + "");
        } else if (videoItem.getType() == 0) {
            collectionInfo.setPath(videoInfo.getPath());
            collectionInfo.setVideoId(videoInfo.getVideoId() + "");
        } else if (videoItem.getType() == 2) {
            collectionInfo.setPath(videoItem.getSubtitle());
            collectionInfo.setVideoId(videoItem.getSubtitle());
        }
        collectionInfo.setTitle(videoItem.getInfo().getTitle());
        collectionInfo.setType(videoItem.getType());
        collectionInfo.setCollectionTime(videoItem.getLastModified());
        return collectionInfo;
    }

    /**
     * Returns the item's own info object, so changes to the result show in the item.
     */
    public static VideoInfo toVideoInfo(VideoItem videoItem) {
        return videoItem.getInfo();
    }

    public static List<VideoItem> fromVideoInfoList(List<VideoInfo> videoInfoList) {
        List<VideoItem> res = new ArrayList<>();
        if (videoInfoList != null) {
            for (int i = 0, n = videoInfoList.size(); i < n; i++) {
                VideoItem location = fromVideoInfo(videoInfoList.get(i));
                res.add(location);
            }
        }
        return res;
    }

    public static List<VideoInfo> toVideoInfoList(List<VideoItem> videoItemList) {
        List<VideoInfo> res = new ArrayList<>();
        if (videoItemList != null) {
            for (int i = 0, n = videoItemList.size(); i < n; i++) {
                VideoInfo location = toVideoInfo(videoItemList.get(i));
                res.add(location);
            }
        }
        return res;
    }

    public static List<VideoInfo2> toDbItemList(List<VideoItem> videoItemList){
        List<VideoInfo2> res = new ArrayList<>();
        if (videoItemList != null) {
            for (int i = 0, n = videoItemList.size(); i < n; i++) {
                VideoInfo2 location = toDbItem(videoItemList.get(i));
                res.add(location);
            }
        }
        return res;
    }

    public static List<VideoItem> fromDbItemList(List<VideoInfo2> dbItemList){
        List<VideoItem> res = new ArrayList<>();
        if (dbItemList != null) {
            for (int i = 0, n = dbItemList.size(); i < n; i++) {
                VideoItem location = fromDbItem(dbItemList.get(i));
                res.add(location);
            }
        }
        return res;
    }

    /**
     * Field names cross between the models: the record's currentPosition becomes the item size,
     * startTime the info size, playTime the item's dateAdded and playbackIndex the rotation
     * degrees; toDbItem writes the first three back the same way. The external-storage flag is
     * derived from uniqueKey for every type.
     */
    public static VideoItem fromDbItem(VideoInfo2 videoInfo2) {
        VideoItem videoItem = new VideoItem();
        VideoInfo info = new VideoInfo();
        videoItem.setType(videoInfo2.getVideoType());
        videoItem.setDateAdded(videoInfo2.getPlayTime());
        // Type 0 takes its path from uniqueKey, where toDbItem stores the info path.
        if (videoInfo2.getVideoType() == 0) {
            info.setPath(videoInfo2.getUniqueKey());
            String videoId = videoInfo2.getVideoId();
            try {
                long id = Long.parseLong(videoId);
                info.setVideoId(id);
                if (id <= 0) {
                    info.setMediaVideo(false);
                }
            } catch (NumberFormatException ignored) {
            }
        } else if (videoInfo2.getVideoType() == 1) {
            videoItem.setTitle(videoInfo2.getVideoId());
            info.setPath(videoInfo2.getVideoId());
        } else if (videoInfo2.getVideoType() == 2) {
            info.setPath(videoInfo2.getVideoId());
            videoItem.setSubtitle(videoInfo2.getVideoId());
            info.setEncrypted(false);
            info.setHasLoad(true);
        }
        videoItem.setSize(videoInfo2.getCurrentPosition());
        info.setSize(videoInfo2.getStartTime());
        info.setTitle(videoInfo2.getTitle());
        info.setDurationTime(videoInfo2.getDuration());
        info.setRotationDegrees(videoInfo2.getPlaybackIndex());
        info.setWidth(videoInfo2.getVideoWidth());
        info.setHeight(videoInfo2.getVideoHeight());
        info.setExternalSD(FileUtil.isExternalPath(videoInfo2.getUniqueKey()));
        videoItem.setInfo(info);
        return videoItem;
    }

    /**
     * Requires a non-null info. Type 1 keys the record by title, type 0 by numeric id and path,
     * type 2 by subtitle; downloaded mirrors the item's checked flag, which fromCollectionInfoList
     * sets to true.
     */
    public static VideoInfo2 toDbItem(VideoItem item) {
        VideoInfo2 videoInfo2 = new VideoInfo2();
        VideoInfo videoInfo = item.getInfo();
        videoInfo2.setPlayTime(item.getDateAdded());
        videoInfo2.setCurrentPosition(item.getSize());
        videoInfo2.setDuration(videoInfo.getDurationTime());
        videoInfo2.setDownloaded(item.isChecked());
        if (item.getType() == 1) {
            videoInfo2.setUniqueKey(item.getTitle());
            videoInfo2.setVideoId(item.getTitle());
            videoInfo2.setDisplayName("youtube");
        } else if (item.getType() == 0) {
            videoInfo2.setVideoId(item.getInfo().getVideoId() + "");
            videoInfo2.setUniqueKey(videoInfo.getPath());
        } else if (item.getType() == 2) {
            videoInfo2.setVideoId(item.getSubtitle());
            videoInfo2.setUniqueKey(item.getSubtitle());
            videoInfo2.setHdr(false);
            videoInfo2.setEncrypted(true);
        }
        videoInfo2.setVideoHeight(videoInfo.getHeight());
        videoInfo2.setVideoWidth(videoInfo.getWidth());
        videoInfo2.setTitle(item.getInfo().getTitle());
        videoInfo2.setPlaceholder(videoInfo.getThumbnailPath());
        videoInfo2.setStartTime(videoInfo.getSize());
        // Runs after the type branch, so the hdr value written for type 2 above is replaced by the
        // info's encrypted flag for every type.
        videoInfo2.setHdr(videoInfo.isEncrypted());
        return videoInfo2;
    }

    /**
     * Only the info is set; type, title and timestamps stay as a new VideoItem has them.
     */
    public static VideoItem fromVideoInfo(VideoInfo info) {
        VideoItem videoItem = new VideoItem();
        videoItem.setInfo(info);
        return videoItem;
    }

    /**
     * Unlike a single fromCollectionInfo call, every item here gets lastModified from the
     * collection time, whatever its type, and is marked checked.
     */
    public static List<VideoItem> fromCollectionInfoList(List<VideoCollectionInfo> collectionInfoList) {
        List<VideoItem> res = new ArrayList<>();
        if (collectionInfoList != null) {
            for (int i = 0, n = collectionInfoList.size(); i < n; i++) {
                VideoCollectionInfo info = collectionInfoList.get(i);
                VideoItem location = fromCollectionInfo(info);
                location.setLastModified(info.getCollectionTime());
                location.setChecked(true);
                res.add(location);
            }
        }
        return res;
    }

    /**
     * With refresh set, each record's collection time becomes the current clock time instead of
     * the item's lastModified.
     */
    public static List<VideoCollectionInfo> toCollectionInfoList(List<VideoItem> videoItemList, boolean refresh) {
        List<VideoCollectionInfo> res = new ArrayList<>();
        if (videoItemList != null) {
            for (int i = 0, n = videoItemList.size(); i < n; i++) {
                VideoCollectionInfo location = toCollectionInfo(videoItemList.get(i));
                if (refresh) {
                    location.setCollectionTime(System.currentTimeMillis());
                }
                res.add(location);
            }
        }
        return res;
    }

}
