/*
 * Model that returns the shared manager's raw video bean list, without any conversion to UI
 * models.
 */
package app.mvp.impl;

import app.billing.VideoRepository;
import app.model.VideoItem;
import app.mvp.contract.VideoModel;

import io.reactivex.Observable;

import java.util.List;

public class VideoListSource implements VideoModel {
    public Observable<List<VideoItem>> getVideoList() {
        return VideoRepository.getInstance().getVideoList();
    }
}
