/*
 * Helpers for a flat, date-grouped video list in which header rows (type 0) sit before runs of
 * video rows. groupByDate builds that list from time-ordered videos and labels each day with
 * isSameDay and isYesterday. removeDeletedVideos, findHeaderIndex and indexOfVideo then edit or
 * search the list by position and video id. checkCollectedState reports a video's loaded state to
 * a callback, loading details asynchronously when needed and tagging the view so a late reply
 * reaches only a view still showing that request.
 */
package app.video.convert;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galrifen.player.bean.ui.UIDateVideo;
import com.galrifen.player.bean.ui.UIVideoInfo;
import com.galrifen.player.common.QuantumApplication;
import com.galrifen.vmplayer.R;

import app.billing.VideoRepository;
import ad.interstitial.util.DateUtils;
import app.util.FileUtil;
import app.model.VideoItem;
import app.util.PlayerExtensionsKt;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class VideoListHelper {

    public static final VideoListHelper INSTANCE = new VideoListHelper();

    /**
     * Removes every row whose video id matches an entry in deleteList, advancing i only when
     * nothing was removed, since removal shifts the next row into position i. Example: [H, V1, H,
     * V2] with V1 deleted drops V1 and its header, leaving [H, V2]; deleting V2 then also drops H,
     * because the end of the list counts as a header behind.
     */
    public void removeDeletedVideos(List<UIVideoInfo> deleteList, List<UIDateVideo> uiDateVideo) {
        int i = 0;
        while (i < uiDateVideo.size()) {
            UIDateVideo uiDateVideo1 = uiDateVideo.get(i);
            int j = 0;
            UIVideoInfo deleteUIDateVideo = null;
            for (; j < deleteList.size(); j++) {
                String videoId = null;
                if (!(uiDateVideo1 == null || uiDateVideo1.getVideoInfo() == null)) {
                    videoId = uiDateVideo1.getVideoInfo().getVideoId();
                }
                if (Intrinsics.areEqual(videoId, deleteList.get(j).getVideoId())) {
                    deleteUIDateVideo = deleteList.get(j);
                    break;
                }
            }
            if (deleteUIDateVideo != null) {
                // A date header (type 0) left without videos is removed together with the video
                boolean hasHeaderFront = false;
                int iFront = i - 1;
                if (iFront >= 0) {
                    hasHeaderFront = (uiDateVideo.get(iFront) != null ? uiDateVideo.get(iFront).getType() : null) == 0;
                }
                boolean hasHeaderBack = true;
                int iBack = i + 1;
                if (iBack < uiDateVideo.size() && (uiDateVideo.get(iBack) != null ? uiDateVideo.get(iBack).getType() : null) != 0)
                    hasHeaderBack = false;

                if (hasHeaderFront && hasHeaderBack) {
                    uiDateVideo.remove(i);
                    uiDateVideo.remove(iFront);
                    // Rows i and i-1 are gone, so the row now at i-1 was the following header or
                    // nothing and is skipped on purpose.
                    continue;
                } else {
                    uiDateVideo.remove(i);
                }
            } else {
                ++i;
            }

        }
    }

    /**
     * Works on a copy so the caller's today keeps its value; in Calendar's default lenient mode,
     * day of year 0 rolls back to the last day of the previous year.
     */
    public boolean isYesterday(Calendar fileDate, Calendar today) {
        Calendar copy = Calendar.getInstance();
        copy.setTimeInMillis(today.getTimeInMillis());
        int dayOfYear = copy.get(Calendar.DAY_OF_YEAR);
        copy.set(Calendar.DAY_OF_YEAR, dayOfYear - 1);
        return isSameDay(fileDate, copy);
    }

    /**
     * Walks backward from position, inclusive, to the nearest header and returns its index, or -1
     * if there is none. Example: for [H, V, V, H, V], position 2 gives 0 and position 4 gives 3.
     */
    public int findHeaderIndex(List<UIDateVideo> uiDateVideo,int position) {
        int index = -1;
        int startPos = position;
        while (startPos >= 0) {
            if (startPos < uiDateVideo.size() && uiDateVideo.get(startPos).getType() == 0) {
                index = startPos;
                break;
            }
            startPos--;
        }
        return index;
    }

    public int indexOfVideo(String videoId,List<UIDateVideo> videList) {
        for (int i = 0, n = videList.size(); i < n; i++) {
            UIVideoInfo videoInfo = videList.get(i).getVideoInfo();
            if (Intrinsics.areEqual(videoId, videoInfo == null ? null : videoInfo.getVideoId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Both sides must exceed a threshold, with missing dimensions read as 0. Example: 1920x1080
     * gives 1080p, 1280x720 gives 720p because 720 is not above 720, and 640x360 gives 360p.
     */
    public String getResolutionLabel(UIVideoInfo uiVideoInfo) {
        Integer dimension = uiVideoInfo.getWidth();
        int width = (dimension == null ? 0 : dimension);
        dimension = uiVideoInfo.getHeight();
        int height = (dimension == null ? 0 : dimension);
        String label;
        if (width > 360 && height > 360) {
            if (width > 720 && height > 720) {
                label = "1080p";
            } else {
                label = "720p";
            }
        } else {
            label = "360p";
        }
        return label;

    }

    /**
     * Does nothing when helper is null; otherwise looks up the view idTag and delegates.
     */
    public void bindCollectedState(UIVideoInfo videoInfo, BaseViewHolder helper, int idTag, Function1<? super Boolean, Unit> callback) {
        if (helper != null) {
            checkCollectedState(videoInfo, helper.getView(idTag), callback);
        }
    }

    /**
     * The callback gets true at once for a loaded video and false otherwise; in the false case a
     * repository load follows, its result is copied into videoInfo, and true is sent only if the
     * view's tag still equals the UUID set here. A failed load is dropped by IgnoreErrorConsumer,
     * so false stays the only answer.
     */
    public static void checkCollectedState(UIVideoInfo videoInfo, View view, Function1<? super Boolean, Unit> callback) {
        // The tag makes a late result reach only the view that still shows this video
        Ref.ObjectRef mCurrentIdTag = new Ref.ObjectRef();
        mCurrentIdTag.element = UUID.randomUUID().toString();
        view.setTag((String) mCurrentIdTag.element);
        if (Intrinsics.areEqual(videoInfo.isLoaded(), true)) {
            callback.invoke(true);
        }
        else {
            callback.invoke(false);
            PlayerExtensionsKt.applySchedulers(VideoRepository.getInstance().loadVideoInfo(VideoInfoMapper.toVideoInfoBean(videoInfo)), null, true).subscribe(new Consumer<VideoItem>() {
                @Override
                public final void accept(VideoItem videoInfoBean) {
                    VideoInfoMapper.fillUiVideoInfo(videoInfo,videoInfoBean);
                    String currentTag = (String) mCurrentIdTag.element;
                    if (Intrinsics.areEqual(currentTag, view != null ? view.getTag() : null)) {
                        callback.invoke(true);
                    }

                }
            }, IgnoreErrorConsumer.INSTANCE);
        }

    }

    /**
     * Returns null for a null list. Each timestamp from getTime is keyed by its yyyyMMdd day, and
     * a header is added only when the key differs from the previous one, so input must be ordered
     * by time to get one header per day. Items with an empty key get no header and keep counting
     * in the current group.
     */
    public List<UIDateVideo> groupByDate(Context context,List<UIVideoInfo> list , int type ,Function1<? super UIVideoInfo, Long> getTime){
        if (list== null) {
            return null;
        }
        int n = list.size();
        List<UIDateVideo> resultList = new ArrayList<>();
        String lastData = "";
        int i = 0;
        int dateCount = 0;
        while (i < n ) {
            UIVideoInfo videoInfo = list.get(i);
            long size = getTime.invoke(videoInfo);
            String data = DateUtils.format(size,"yyyyMMdd");
            if (!FileUtil.isEmpty(data)) {
                if (!Intrinsics.areEqual(data , lastData)) {
                    Calendar fileDate = Calendar.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(fileDate, "fileDate");
                    fileDate.setTimeInMillis(size);
                    Calendar today = Calendar.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(today, "today");
                    today.setTimeInMillis(System.currentTimeMillis());
                    dateCount = 0;
                    String dateString;
                    if (isSameDay(fileDate, today)) {
                       dateString = context.getResources().getString(R.string.today);
                    }
                    else if (isYesterday(fileDate, today)) {
                        Application application = QuantumApplication.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(application, "QuantumApplication.getInstance()");
                        dateString = application.getResources().getString(R.string.yesterday);
                    }
                    else if (fileDate.get(1) == today.get(1)) {
                        dateString = (new SimpleDateFormat("dd MMM", Locale.ENGLISH)).format(new Date(size));
                    }
                    else {
                        dateString = (new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)).format(new Date(size));
                    }

                    UIDateVideo date = new UIDateVideo(0 ,dateString != null ? dateString : "" ,null ,false ,false ,0 ,size);
                    resultList.add(date);
                }

                UIDateVideo video = new UIDateVideo( type,"",videoInfo,false,false,dateCount,size);
                resultList.add(video);
                dateCount++;
                lastData = data;
            }else {
                UIDateVideo video = new UIDateVideo( type,"",videoInfo,false,false,dateCount,size);
                resultList.add(video);
                dateCount++;
            }
            i++;
        }
        return resultList;
    }

    /**
     * Field 6 is Calendar.DAY_OF_YEAR and 1 is Calendar.YEAR, so both must fall on the same
     * calendar day.
     */
    public boolean isSameDay(Calendar fileDate, Calendar today) {
        return fileDate.get(6) == today.get(6) && fileDate.get(1) == today.get(1);
    }

}
