/*
 * Drives the home history list. loadHistory gives a VideoListView either an empty list, when the
 * user has hidden history, or the data source's updated history delivered through applySchedulers.
 * refreshVideos reloads history and only announces a video_update event on the EventBus, while
 * clearHistory runs the source's clear and ignores the count. groupByDate turns a flat history
 * into date groups that are all expanded. The VideoDataSource built in the constructor can be
 * replaced with setModel, and each method quietly does nothing when the model or its observable is
 * null.
 */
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

import io.reactivex.Observable;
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
     * The clear observable is subscribed so that the clear runs; IntegerIgnorer discards the
     * Integer it emits.
     */
    public void clearHistory() {
        VideoDataSource model = this.getModel();
        if (model != null) {
            Observable<Integer> clearHistory = model.clearHistory();
            if (clearHistory != null) {
                clearHistory.subscribe(IntegerIgnorer.INSTANCE);
            }
        }
    }

    public final void loadHistory() {
        // The sw_not_show_history preference defaults to false, so history is shown unless the
        // user has turned it off.
        Boolean isNotShowHistory = PreferencesUtils.getBoolean("sw_not_show_history", false);
        Intrinsics.checkExpressionValueIsNotNull(isNotShowHistory, "isNotShowHistory");
        // With history hidden the view still gets a call, with an empty list, so it clears instead
        // of keeping items it already shows.
        if (isNotShowHistory) {
            VideoListView homeVideoView = this.view;
            if (homeVideoView != null) {
                homeVideoView.showVideos(new ArrayList());
            }

        } else {
            VideoDataSource model = this.getModel();
            if (model != null) {
                Observable<List<UIVideoInfo>> updatedHistory = model.getUpdatedHistory();
                if (updatedHistory != null) {
                    // The view is passed here with false, unlike refreshVideos, which passes null
                    // and true.
                    Observable<List<UIVideoInfo>> applySchedulers = PlayerExtensionsKt.applySchedulers(updatedHistory, this.view, false);
                    if (applySchedulers != null) {
                        applySchedulers.subscribe(new Consumer<List<UIVideoInfo>>() {
                            @Override
                            public void accept(List<UIVideoInfo> it) {
                                // this.view is read again when the list arrives, so a view cleared
                                // after subscribing is skipped.
                                VideoListView homeVideoView = HomeVideoPresenter.this.view;
                                if (homeVideoView != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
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
     * Loads getHistory rather than getUpdatedHistory and hands the result to VideoUpdateNotifier,
     * which drops the list and posts a video_update event; nothing is shown to the view here.
     */
    public final void refreshVideos() {
        VideoDataSource model = this.getModel();
        if (model != null) {
            Observable<List<UIVideoInfo>> newHistory = model.getHistory();
            if (newHistory != null) {
                Observable<List<UIVideoInfo>> applySchedulers = PlayerExtensionsKt.applySchedulers(newHistory, null, true);
                if (applySchedulers != null) {
                    applySchedulers.subscribe(VideoUpdateNotifier.INSTANCE);
                }
            }
        }
    }

    /**
     * Returns the raw updated-history observable with no schedulers applied, or null when no model
     * is set.
     */
    public Observable<List<UIVideoInfo>> getVideoList() {
        Observable<List<UIVideoInfo>> observable = null;
        VideoDataSource model = this.getModel();
        if (model != null) {
            observable = model.getUpdatedHistory();
        }
        return observable;
    }




    @Override
    public final void setModel(VideoDataSource pager) {
        this.model = pager;
    }


    /**
     * Groups the videos by play time through TimestampMapper, where a missing play time counts as
     * 0. It then marks each group expanded, so all dates start open. The list returned by
     * VideoGrouper is changed in place and returned.
     */
    public final List<UIDateVideo> groupByDate(List<UIVideoInfo> uiVideoInfoList) {
        Intrinsics.checkParameterIsNotNull(uiVideoInfoList, "uiVideoInfoList");
        List<UIDateVideo> uiDateVideo = VideoGrouper.groupByDateUsing(uiVideoInfoList, TimestampMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(uiDateVideo, "uiDateVideo");

        for (UIDateVideo uiDateVideo2 : uiDateVideo) {
            uiDateVideo2.setExpanded(true);
        }

        return uiDateVideo;
    }



    @Override
    public void onCreate() {

    }

}
