/*
 * Loads a video list from a FolderRepository, choosing the query by the view's getCount value (2
 * play history, 3 collections, 0 a folder search by the view's name, anything else or no view all
 * videos), then sorts and groups it into UIDateVideo rows. The sort settings sortType and
 * sortDescending are set in the constructor and in reloadSorted, and sortAndGroup reads them.
 * loadItems keeps the raw list in videoList before sorting it. reloadSorted then re-sorts that
 * kept list without a new query, so before the first load emits it only sees the empty starting
 * list.
 */
package com.galrifen.player.mvp.presenter;

import android.content.Context;

import com.galrifen.player.bean.ui.UIDateVideo;
import com.galrifen.player.bean.ui.UIFolder;
import com.galrifen.player.bean.ui.UIVideoInfo;

import app.billing.VideoGrouper;
import app.mvp.contract.Cacheable;
import app.mvp.contract.DateVideoListView;
import app.mvp.impl.FolderRepository;
import app.util.PlayerExtensionsKt;
import app.util.PreferencesUtils;
import app.video.convert.VideoInfoMapper;
import app.video.convert.VideoListHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class VideoListPresenter extends MulListPresenter<DateVideoListView, FolderRepository, UIDateVideo> implements Cacheable {

    public boolean sortDescending = true;

    public List<UIVideoInfo> videoList = new ArrayList<>();

    public int sortType;

    public FolderRepository dataSource;

    public FolderRepository getDataSource() {
        return dataSource;
    }

    @Override
    public void setModel(FolderRepository dataSource) {
        this.dataSource = dataSource;
    }

    public VideoListPresenter(DateVideoListView videoView) {
        super(videoView);
        dataSource =  new FolderRepository();

        DateVideoListView view = this.view;
        // type 2 lists are sorted by play time, ascending
        if (view != null && view.getCount() == 2) {
            // Code 4 is kept as is rather than passed through toSortType, which would also give 4
            // for a count of 2 and a stored code of 0.
            sortType = 4;
            sortDescending = false;
        } else {
            // The saved preference holds the user-facing code, so it is mapped through toSortType;
            // if nothing is saved, the code is 0 and the direction is ascending.
            sortType = toSortType(PreferencesUtils.getInt("video_sort_type", 0));
            sortDescending = PreferencesUtils.getBoolean("video_sort_desc", false);
        }
    }

    // 0 sorts by modification date, 4 by play time and 5 by collection time
    public final int toSortType(int oldSortType) {
        // Only a stored 0 depends on the view: with a count of 3 it becomes 5, with 2 it becomes
        // 4, and otherwise it stays 0; codes 1 to 3 pass through unchanged, and any other value
        // falls back to 0.
        int realSortType = 0;
        DateVideoListView view = this.view;
        switch (oldSortType) {
            case 0:
                Integer count =  view != null ? view.getCount() : null;
                realSortType = (count != null && count == 3)  ? 5 :
                        ((count!= null && count == 2) ? 4 : 0);
                break;
            case 1:
                realSortType = 1;
                break;
            case 2:
                realSortType = 2;
                break;
            case 3:
                realSortType = 3;
                break;
            default:
                break;
        }
        return realSortType;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public Observable<List<UIDateVideo>> loadItems(int startPage) {
        Observable<List<UIVideoInfo>> observable = null;
        DateVideoListView view = this.view;
        // A missing view gives a null count, which falls through to the all-videos branch.
        Integer count = view != null ? view.getCount() : null;

        if (count != null && count == 2 ) {
            FolderRepository dataSource = getDataSource();
            //todo 在历史界面用到
            observable = dataSource != null ? dataSource.getUpdatedHistoryVideos() : null;

        } else if (count  != null && count == 3 ) {
            FolderRepository dataSource = getDataSource();
            observable = dataSource != null ? dataSource.getCollectionVideos() : null;

        } else if (count != null && count == 0) {
            FolderRepository dataSource = getDataSource();
            // The view is non-null here because a non-null count implies it.
            Observable<UIFolder> uifolders = dataSource != null ? dataSource.searchFolders(view.getName(), view.isEmpty()) : null;

            // Turns each emitted folder into its video list so all branches feed the same flatMap.
            observable = (uifolders != null) ? uifolders.map(FolderVideoMapper.INSTANCE) : null;

        } else {
            FolderRepository dataSource = getDataSource();
            observable = dataSource != null ? dataSource.getAllVideos(): null;
        }

        // Returns null instead of an Observable when the repository is null.
        return observable != null ?
            PlayerExtensionsKt.applySchedulers(observable.flatMap(new Function<List<UIVideoInfo>, Observable<List<UIDateVideo>>>() {
            @Override
            public Observable<List<UIDateVideo>> apply(final List<UIVideoInfo> uiVideoInfoList) {
                return Observable.create(new ObservableOnSubscribe<List<UIDateVideo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<UIDateVideo>> emitter) {

                        // Kept before sorting so reloadSorted can work on the latest loaded list.
                        videoList = uiVideoInfoList;
                        emitter.onNext(sortAndGroup(uiVideoInfoList));
                    }
                });
            }
        }), null, true) : null;
    }

    public final List<UIDateVideo> sortAndGroup(List<UIVideoInfo> uiVideoInfoList) {
        VideoGrouper.sortByOption(uiVideoInfoList, sortType, sortDescending);

        List<UIDateVideo> dataList;
        DateVideoListView view = this.view;
        // 1 when the view reports no items yet, otherwise 2; the value is passed through to the
        // grouping and mapping helpers.
        int itemViewState = (view != null && view.getItemCount() == 0) ? 1 : 2;
        if (sortType == 0 || sortType == 4 || sortType == 5) {
            Context context = this.context;
            dataList = VideoListHelper.INSTANCE.groupByDate(context, uiVideoInfoList, itemViewState, new Function1<UIVideoInfo, Long>() {
                @Override
                public Long invoke(UIVideoInfo info) {
                    // The grouping date follows the sort: 4 uses play time, 5 uses collection
                    // time, and any other code uses modification date; for example, with sortType
                    // 5, a video's collection time decides its date group.
                    Long sortTime = info != null
                            ? (sortType == 4 ? info.getPlayTime() : (sortType == 5 ? info.getCollectionTime() : info.getDateModify()))
                            : null;
                    // A null entry or a null time groups under 0 instead of failing.
                    return sortTime != null ? sortTime : 0L;
                }
            });
            dataList = dataList != null ? dataList : new ArrayList<UIDateVideo>();
        } else {
            VideoInfoMapper mapper = VideoInfoMapper.INSTANCE;
            // The mapper gets the history flag only for a count of 2, the same case that loadItems
            // serves from play history.
            boolean isHistory = view != null && view.getCount() == 2;
            dataList = mapper.toUiDateVideoList(uiVideoInfoList, isHistory, itemViewState);
        }

        return dataList;
    }

    /**
     * Stateless function, so the one shared instance is reused as the map step for folder search
     * results.
     */
    public static final class FolderVideoMapper implements Function<UIFolder, List<UIVideoInfo>> {

        public static final FolderVideoMapper INSTANCE = new FolderVideoMapper();

        @Override
        public List<UIVideoInfo> apply(UIFolder UIFolder) {
            return UIFolder.getVideos();
        }

    }

    /**
     * The type argument uses the same preference-style codes as the constructor and goes through
     * toSortType; the new choice is not saved to preferences here.
     */
    public Observable<List<UIDateVideo>> reloadSorted(int type, boolean isDesc) {
        sortDescending = isDesc;
        sortType = toSortType(type);
        Observable<List<UIDateVideo>> observable = Observable.create(new ObservableOnSubscribe<List<UIDateVideo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UIDateVideo>> it) {
                it.onNext(sortAndGroup(videoList));
            }
        });
        return PlayerExtensionsKt.applySchedulers(observable, null, true);
    }
}
