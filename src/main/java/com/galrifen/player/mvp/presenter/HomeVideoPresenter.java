package com.galrifen.player.mvp.presenter;

import com.galrifen.player.bean.ui.UIDateVideo;
import com.galrifen.player.bean.ui.UIVideoInfo;
import com.galrifen.player.mvp.BasePresenter;

import app.billing.VideoGrouper;
import app.mvp.contract.Selectable;
import app.mvp.contract.VideoListView;
import app.mvp.impl.VideoDataSource;
import app.util.PlayerExtensionsKt;
import app.util.PreferencesUtils;

import f.c.c_2;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class HomeVideoPresenter extends BasePresenter<VideoListView, VideoDataSource> implements Selectable {

    public VideoDataSource model;


    public VideoDataSource getModel() {
        return this.model;
    }


    public HomeVideoPresenter(VideoListView homeVideoView) {
        super(homeVideoView);
        this.model = new VideoDataSource();
    }

    /**
     * Fire-and-forget: the count of cleared rows is discarded and no error consumer is given.
     */
    public void clearHistory() {
        VideoDataSource model = this.getModel();
        if (model != null) {
            c_2<Integer> clearHistory = model.clearHistory();
            if (clearHistory != null) {
                clearHistory.c(IntegerIgnorer.INSTANCE);
            }
        }
    }

    public final void loadHistory() {
        // When the user has turned history off, the view gets an empty list instead of stale
        // items, and no query runs.
        Boolean isNotShowHistory = PreferencesUtils.getBoolean("sw_not_show_history", false);
        Intrinsics.a(isNotShowHistory, "isNotShowHistory");
        if (isNotShowHistory) {
            VideoListView homeVideoView = this.view;
            if (homeVideoView != null) {
                homeVideoView.showVideos(new ArrayList());
            }

        } else {
            VideoDataSource model = this.getModel();
            if (model != null) {
                c_2<List<UIVideoInfo>> updatedHistory = model.getUpdatedHistory();
                if (updatedHistory != null) {
                    // Passing the view lets the scheduler helper tie the subscription to this
                    // view's state.
                    c_2<List<UIVideoInfo>> applySchedulers = PlayerExtensionsKt.applySchedulers(updatedHistory, this.view, false);
                    if (applySchedulers != null) {
                        applySchedulers.c(new Consumer<List<UIVideoInfo>>() {
                            @Override
                            public void accept(List<UIVideoInfo> it) {
                                // The view is re-read inside the callback because it may have been
                                // detached before results arrive.
                                VideoListView homeVideoView = HomeVideoPresenter.this.view;
                                if (homeVideoView != null) {
                                    Intrinsics.a(it, "it");
                                    homeVideoView.showVideos(it);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Results are not shown here; the subscriber only broadcasts a "video_update" event so other
     * screens reload.
     */
    public final void refreshVideos() {
        VideoDataSource model = this.getModel();
        if (model != null) {
            c_2<List<UIVideoInfo>> newHistory = model.getHistory();
            if (newHistory != null) {
                c_2<List<UIVideoInfo>> applySchedulers = PlayerExtensionsKt.applySchedulers$default(newHistory, null, false, 3, null);
                if (applySchedulers != null) {
                    applySchedulers.c(VideoUpdateNotifier.INSTANCE);
                }
            }
        }
    }

    /**
     * Returns the raw observable without schedulers; the caller chooses the threads.
     */
    public c_2<List<UIVideoInfo>> getVideoList() {
        c_2<List<UIVideoInfo>> observable = null;
        VideoDataSource model = this.getModel();
        if (model != null) {
            observable = model.getUpdatedHistory();
        }
        return observable;
    }




    @Override
    public final void addPresenter(VideoDataSource pager) {
        this.model = pager;
    }


    /**
     * Every group starts expanded, so the list opens with all dates showing their videos.
     */
    public final List<UIDateVideo> groupByDate(List<UIVideoInfo> uiVideoInfoList) {
        Intrinsics.b(uiVideoInfoList, "uiVideoInfoList");
        List<UIDateVideo> uiDateVideo = VideoGrouper.groupByDateUsing(uiVideoInfoList, TimestampMapper.INSTANCE);
        Intrinsics.a(uiDateVideo, "uiDateVideo");

        for (UIDateVideo uiDateVideo2 : uiDateVideo) {
            uiDateVideo2.setExpanded(true);
        }

        return uiDateVideo;
    }



    @Override
    public void onCreate() {

    }

}
