/*
 * Converts video records between four forms: the stored VideoItem that wraps a room VideoInfo, the
 * UI form UIVideoInfo, the player's VideoInfo2, and grouped UIFolder and UIDateVideo rows. The
 * single-item converters do the field work, and the list converters loop over them. Most list
 * converters drop any element whose converter returns null, so an output list can be shorter than
 * its input. Nullable UI fields are read back with defaults of 0, "" or false. Types 1 and 2 keep
 * their string identifier in VideoItem's title or subtitle instead of the numeric video id, and
 * each converter that handles type switches on it only after the common fields are set.
 */
package app.video.convert;

import app.model.FolderItem;
import app.model.VideoItem;
import app.player.control2.VideoInfo2;
import com.galrifen.player.bean.ui.UIDateVideo;
import com.galrifen.player.bean.ui.UIFolder;
import com.galrifen.player.bean.ui.UIVideoInfo;
import com.galrifen.player.room.entity.VideoInfo;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class VideoInfoMapper {

    /**
     * Shared instance. toUiDateVideoList is the only method here that is not static, so callers
     * reach it through this field.
     */
    public static final VideoInfoMapper INSTANCE = new VideoInfoMapper();

    @Nullable
    public static final UIVideoInfo toUiVideoInfo(@Nullable VideoItem videoInfoBean) {
        if (videoInfoBean != null) {
            VideoInfo originData = videoInfoBean.getInfo();
            if (originData != null) {
                UIVideoInfo uiInfo = new UIVideoInfo(Long.valueOf(originData.getSize()), Long.valueOf(originData.getDurationTime()), originData.getResolution(), originData.getThumbnailPath(), originData.getVideoType(), Long.valueOf(originData.getCreatFileTime()), Long.valueOf(originData.getLastTime()), Integer.valueOf(originData.getWidth()), Integer.valueOf(originData.getHeight()), Long.valueOf(originData.getMediaId()), Boolean.valueOf(originData.isMediaVideo()), Boolean.valueOf(originData.isExternalSD()), originData.getMimeType(), Long.valueOf(videoInfoBean.getSize()), videoInfoBean.getPath(), Integer.valueOf(videoInfoBean.getType()), Boolean.valueOf(videoInfoBean.isChecked()), originData.getPath(), originData.getTitle(), String.valueOf(originData.getVideoId()), Integer.valueOf(originData.getRotationDegrees()), videoInfoBean.getAlbum(), Long.valueOf(videoInfoBean.getDateAdded()), Long.valueOf(videoInfoBean.getLastModified()), Boolean.valueOf(originData.isEncrypted()), Boolean.valueOf(originData.isHasLoad()));
                int videoType = videoInfoBean.getType();
                // online videos use their id as both path and video id
                switch (videoType) {
                    // Type 1 replaces the path and id from the constructor with the item's title
                    // and also sets a fixed folder icon. For title "abc" the result has path
                    // "abc", video id "abc" and folder icon "youtube_icon". A type other than 1 or
                    // 2 keeps the values taken from the wrapped VideoInfo.
                    case 1:
                        uiInfo.setPath(videoInfoBean.getTitle());
                        uiInfo.setVideoId(videoInfoBean.getTitle());
                        uiInfo.setFolderIcon("youtube_icon");
                        break;
                    // Type 2 uses the subtitle the same way but sets no folder icon here.
                    case 2:
                        uiInfo.setPath(videoInfoBean.getSubtitle());
                        uiInfo.setVideoId(videoInfoBean.getSubtitle());
                        break;
                }
                return uiInfo;
            }
        }

        return null;
    }

    @Nullable
    public static final VideoItem toVideoInfoBean(@Nullable UIVideoInfo uiVideoInfo) {
        VideoItem videoInfoBean = null;
        if (uiVideoInfo != null) {
            videoInfoBean = new VideoItem();
            videoInfoBean.setInfo(new VideoInfo());
            videoInfoBean.getInfo().setSize(uiVideoInfo.getSize() != null ? uiVideoInfo.getSize() : Long.valueOf(0));
            videoInfoBean.getInfo().setDurationTime(uiVideoInfo.getDuration() != null ? uiVideoInfo.getDuration() : Long.valueOf(0));
            videoInfoBean.getInfo().setResolution(uiVideoInfo.getResolution() != null ? uiVideoInfo.getResolution() : "");
            videoInfoBean.getInfo().setThumbnailPath(uiVideoInfo.getThumbnailPath() != null ? uiVideoInfo.getThumbnailPath() : "");
            videoInfoBean.getInfo().setVideoType(uiVideoInfo.getFormat() != null ? uiVideoInfo.getFormat() : "");
            videoInfoBean.getInfo().setCreatFileTime(uiVideoInfo.getDateAdd() != null ? uiVideoInfo.getDateAdd() : Long.valueOf(0));
            videoInfoBean.getInfo().setLastTime(uiVideoInfo.getDateModify() != null ? uiVideoInfo.getDateModify() : Long.valueOf(0));
            videoInfoBean.getInfo().setWidth(uiVideoInfo.getWidth() != null ? uiVideoInfo.getWidth() : Integer.valueOf(0));
            videoInfoBean.getInfo().setHeight(uiVideoInfo.getHeight() != null ? uiVideoInfo.getHeight() : Integer.valueOf(0));
            videoInfoBean.getInfo().setMediaId(uiVideoInfo.getMediaId() != null ? uiVideoInfo.getMediaId() : Long.valueOf(0));
            videoInfoBean.getInfo().setMediaVideo(uiVideoInfo.isMediaVideo() != null ? uiVideoInfo.isMediaVideo() : false);
            videoInfoBean.getInfo().setExternalSD(uiVideoInfo.isExternalSD() != null ? uiVideoInfo.isExternalSD() : false);
            videoInfoBean.getInfo().setMimeType(uiVideoInfo.getMimeType() != null ? uiVideoInfo.getMimeType() : "");

            // The UI current position, folder and collection flag go into the item's size, path
            // and checked fields, which are the same fields fillUiVideoInfo reads them back from.
            videoInfoBean.setSize(uiVideoInfo.getCurrentPosition() != null ? uiVideoInfo.getCurrentPosition() : Long.valueOf(0));
            videoInfoBean.setPath(uiVideoInfo.getFolder() != null ? uiVideoInfo.getFolder() : "");
            videoInfoBean.setType(uiVideoInfo.getType() != null ? uiVideoInfo.getType() : 0);
            videoInfoBean.setChecked(uiVideoInfo.isCollection() != null ? uiVideoInfo.isCollection() : false);

            videoInfoBean.getInfo().setPath(uiVideoInfo.getPath() != null ? uiVideoInfo.getPath() : "");
            videoInfoBean.getInfo().setTitle(uiVideoInfo.getTitle() != null ? uiVideoInfo.getTitle() : "");

            // Unlike the other fields, the album takes the folder icon with no default, so it
            // stays null when the icon is null.
            videoInfoBean.setAlbum(uiVideoInfo.getFolderIcon());
            // The numeric id is parsed from the string id. A non-numeric id, such as the type 1
            // title "abc", parses to null and is stored as 0, while "42" is stored as 42.
            Long videoId = uiVideoInfo.getVideoId() != null ? StringsKt.toLongOrNull(uiVideoInfo.getVideoId()) : null;
            videoInfoBean.getInfo().setVideoId(videoId != null ? videoId : Long.valueOf(0));
            videoInfoBean.getInfo().setEncrypted(uiVideoInfo.isEncrypted() != null ? uiVideoInfo.isEncrypted() : false);
            videoInfoBean.getInfo().setHasLoad(uiVideoInfo.isLoaded() != null ? uiVideoInfo.isLoaded() : false);
            // For types 1 and 2 the string id also goes back into the title or subtitle, which is
            // where toUiVideoInfo and fillUiVideoInfo read it for those types. So "abc" survives a
            // round trip even though the numeric id became 0.
            Integer type = uiVideoInfo.getType();
            if (type != null) {
                switch (type) {
                    case 2:
                        videoInfoBean.setSubtitle(uiVideoInfo.getVideoId() != null ? uiVideoInfo.getVideoId() : "");
                        break;
                    case 1:
                        videoInfoBean.setTitle(uiVideoInfo.getVideoId() != null ? uiVideoInfo.getVideoId() : "");
                        break;
                }
            }
        }
        return videoInfoBean;
    }

    @NotNull
    public static final List<UIVideoInfo> toUiVideoInfoList(@Nullable List<? extends VideoItem> videoInfoBeanList) {
        List<UIVideoInfo> list = new ArrayList<>();
        if (videoInfoBeanList != null) {
            for (VideoItem videoInfoBean : videoInfoBeanList) {
                UIVideoInfo uiVideoInfo = toUiVideoInfo(videoInfoBean);
                if (uiVideoInfo != null) {
                    list.add(uiVideoInfo);
                }
            }
        }
        return list;
    }

    @NotNull
    public static final List<VideoItem> toVideoInfoBeanList(@NotNull List<UIVideoInfo> list) {
        List<VideoItem> videoInfoBeanList = new ArrayList<>();
        for (UIVideoInfo ui : list) {
            VideoItem data = toVideoInfoBean(ui);
            if (data != null) {
                videoInfoBeanList.add(data);
            }
        }
        return videoInfoBeanList;
    }

    @NotNull
    public static final List<UIFolder> toUiFolderList(@Nullable List<? extends FolderItem> folderItemList) {
        List<UIFolder> list = new ArrayList<>();
        if (folderItemList != null) {
            for (FolderItem folderItem : folderItemList) {
                List<UIFolder> uiFolderList = toUiFolders(folderItem);
                if (uiFolderList != null) {
                    list.addAll(uiFolderList);
                }
            }
        }
        return list;
    }

    /**
     * Overwrites an existing UI object in place with the item's values, field by field. It does
     * nothing when either argument or the wrapped VideoInfo is null. The item's dateAdded and
     * lastModified go to playTime and collectionTime.
     */
    public static final void fillUiVideoInfo(@Nullable UIVideoInfo uiVideoInfo, @Nullable VideoItem videoInfoBean) {
        if (uiVideoInfo != null && videoInfoBean != null) {
            VideoInfo originData = videoInfoBean.getInfo();
            if (originData != null) {
                uiVideoInfo.setSize(Long.valueOf(originData.getSize()));
                uiVideoInfo.setDuration(Long.valueOf(originData.getDurationTime()));
                uiVideoInfo.setResolution(originData.getResolution());
                uiVideoInfo.setThumbnailPath(originData.getThumbnailPath());
                uiVideoInfo.setFormat(originData.getVideoType());
                uiVideoInfo.setDateAdd(Long.valueOf(originData.getCreatFileTime()));
                uiVideoInfo.setDateModify(Long.valueOf(originData.getLastTime()));
                uiVideoInfo.setWidth(Integer.valueOf(originData.getWidth()));
                uiVideoInfo.setHeight(Integer.valueOf(originData.getHeight()));
                uiVideoInfo.setMediaId(Long.valueOf(originData.getMediaId()));
                uiVideoInfo.setMediaVideo(Boolean.valueOf(originData.isMediaVideo()));
                uiVideoInfo.setExternalSD(Boolean.valueOf(originData.isExternalSD()));
                uiVideoInfo.setMimeType(originData.getMimeType());

                uiVideoInfo.setCurrentPosition(Long.valueOf(videoInfoBean.getSize()));
                uiVideoInfo.setFolder(videoInfoBean.getPath());
                uiVideoInfo.setType(Integer.valueOf(videoInfoBean.getType()));
                uiVideoInfo.setCollection(Boolean.valueOf(videoInfoBean.isChecked()));
                uiVideoInfo.setPath(originData.getPath());
                uiVideoInfo.setTitle(originData.getTitle());
                uiVideoInfo.setVideoId(String.valueOf(originData.getVideoId()));
                uiVideoInfo.setRotationDegrees(Integer.valueOf(originData.getRotationDegrees()));
                uiVideoInfo.setFolderIcon(videoInfoBean.getAlbum());
                uiVideoInfo.setPlayTime(Long.valueOf(videoInfoBean.getDateAdded()));
                uiVideoInfo.setCollectionTime(Long.valueOf(videoInfoBean.getLastModified()));
                uiVideoInfo.setEncrypted(Boolean.valueOf(originData.isEncrypted()));
                uiVideoInfo.setLoaded(Boolean.valueOf(originData.isHasLoad()));
                // Path and video id are first set from the wrapped VideoInfo and then replaced for
                // types 1 and 2, so this switch must stay after those lines. Unlike toUiVideoInfo,
                // type 1 does not set a folder icon here; it keeps the album assigned above.
                int type = videoInfoBean.getType();
                switch (type) {
                    case 1:
                        uiVideoInfo.setPath(videoInfoBean.getTitle());
                        uiVideoInfo.setVideoId(videoInfoBean.getTitle());
                        break;
                    case 2:
                        uiVideoInfo.setPath(videoInfoBean.getSubtitle());
                        uiVideoInfo.setVideoId(videoInfoBean.getSubtitle());
                        break;
                }
            }
        }
    }

    @Nullable
    public static final List<UIFolder> toUiFolders(@Nullable FolderItem folderItem) {
        if (folderItem == null) {
            return null;
        }
        List<UIFolder> uiFolderList = new ArrayList<>();
        if (folderItem.getSubItems() != null && folderItem.getSubItems().size() > 0) {
            List<UIVideoInfo> videoList = toUiVideoInfoList(folderItem.getSubItems());
            // The count is the raw input size, which can exceed the size of videoList when
            // toUiVideoInfoList skips items with no VideoInfo.
            Integer count = folderItem.getSubItems() != null ? folderItem.getSubItems().size() : 0;
            String name = folderItem.getFolder() != null ? folderItem.getFolder().name : null;
            String[] strArr = (folderItem.getFolder() == null || folderItem.getFolder().files == null) ? null : folderItem.getFolder().files;
            List<String> inFolders = strArr != null ? ArraysKt.toList(strArr) : null;
            String[] strArr2 = (folderItem.getFolder() == null || folderItem.getFolder().folders == null) ? null : folderItem.getFolder().folders;
            List<String> outFolders = strArr2 != null ? ArraysKt.toList(strArr2) : null;
            Integer type = folderItem.getFolder() != null ? folderItem.getFolder().type : null;
            String folderIconName = folderItem.getFolder() != null ? folderItem.getFolder().iconName : null;
            String folderUrl = folderItem.getFolder() != null ? folderItem.getFolder().color : null;
            uiFolderList.add(new UIFolder(videoList, count, name, inFolders, outFolders, type, folderIconName, folderUrl, true, false, 512, null));
        }

        if (folderItem.getVideos() != null && folderItem.getVideos().size() > 0) {
            List<UIVideoInfo> videoList2 = toUiVideoInfoList(folderItem.getVideos());
            // As with the sub-items entry, this count comes from the input list, not from
            // videoList2.
            Integer count2 = folderItem.getVideos() != null ? folderItem.getVideos().size() : 0;
            String name2 = folderItem.getFolder() != null ? folderItem.getFolder().name : null;
            String[] strArr3 = (folderItem.getFolder() == null || folderItem.getFolder().files == null) ? null : folderItem.getFolder().files;
            List<String> inFolders2 = strArr3 != null ? ArraysKt.toList(strArr3) : null;
            String[] strArr4 = (folderItem.getFolder() == null || folderItem.getFolder().folders == null) ? null : folderItem.getFolder().folders;
            List<String> outFolders2 = strArr4 != null ? ArraysKt.toList(strArr4) : null;
            Integer type2 = folderItem.getFolder() != null ? folderItem.getFolder().type : null;
            String folderIconName2 = folderItem.getFolder() != null ? folderItem.getFolder().iconName : null;
            String folderUrl2 = folderItem.getFolder() != null ? folderItem.getFolder().color : null;
            uiFolderList.add(new UIFolder(videoList2, count2, name2, inFolders2, outFolders2, type2, folderIconName2, folderUrl2, false, false, 512, null));
        }
        return uiFolderList;
    }

    @NotNull
    public static final VideoInfo2 toVideoItem(@NotNull UIVideoInfo videoInfo) {
        VideoInfo2 videoItem = new VideoInfo2();
        videoItem.setDuration(videoInfo.getDuration() != null ? videoInfo.getDuration() : Long.valueOf(0));
        videoItem.setCurrentPosition(videoInfo.getCurrentPosition() != null ? videoInfo.getCurrentPosition() : Long.valueOf(0));
        videoItem.setVideoHeight(videoInfo.getHeight() != null ? videoInfo.getHeight() : Integer.valueOf(0));
        videoItem.setVideoWidth(videoInfo.getWidth() != null ? videoInfo.getWidth() : Integer.valueOf(0));
        videoItem.setTitle(videoInfo.getTitle() != null ? videoInfo.getTitle() : "");
        videoItem.setThumbnailUrl(videoInfo.getThumbnailPath() != null ? videoInfo.getThumbnailPath() : "");
        videoItem.setStartTime(videoInfo.getSize() != null ? videoInfo.getSize() : Long.valueOf(0));
        videoItem.setUniqueKey(videoInfo.getPath() != null ? videoInfo.getPath() : "");
        // String.valueOf turns a null video id into the text "null" rather than an empty string,
        // so this field is never empty because of a null.
        videoItem.setVideoId(String.valueOf(videoInfo.getVideoId()));
        videoItem.setVideoType(videoInfo.getType() != null ? videoInfo.getType() : 0);
        // The display name is "youtube" only for type 1. Every other type, including 2, gets a
        // null display name.
        videoItem.setDisplayName((videoInfo.getType() != null && videoInfo.getType() == 1) ? "youtube" : null);
        videoItem.setPlaceholderFlag(true);
        videoItem.setPlaybackIndex(videoInfo.getRotationDegrees() != null ? videoInfo.getRotationDegrees() : 0);
        videoItem.setEncrypted(videoInfo.isEncrypted() != null ? videoInfo.isEncrypted() : false);
        videoItem.setDownloaded(videoInfo.isCollection() != null ? videoInfo.isCollection() : false);
        return videoItem;
    }

    @NotNull
    public static final List<VideoInfo2> toVideoItemList(@NotNull List<UIVideoInfo> list) {
        List<VideoInfo2> videoItemList = new ArrayList<>();
        for (UIVideoInfo ui : list) {
            VideoInfo2 item = toVideoItem(ui);
            if (item != null) {
                videoItemList.add(item);
            }
        }
        return videoItemList;
    }

    @NotNull
    public static final UIDateVideo toUiDateVideo(int type, @NotNull UIVideoInfo videoInfo) {
        return new UIDateVideo(type, "", videoInfo, false, false, 0, 0L, 56, null);
    }

    @NotNull
    public final List<UIDateVideo> toUiDateVideoList(@NotNull List<UIVideoInfo> list, boolean isExpand, int type) {
        List<UIDateVideo> dateVideoList = new ArrayList<>();
        int index = 0;
        for (UIVideoInfo data : list) {
            int i = index + 1;
            // The index only goes negative if counting passes Integer.MAX_VALUE. The Kotlin helper
            // then throws rather than hand out a negative position.
            if (index >= 0) {
                UIDateVideo itemData = toUiDateVideo(type, data);
                itemData.setPosition(index);
                itemData.setExpanded(isExpand);
                dateVideoList.add(itemData);
                index = i;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        return dateVideoList;
    }
}
