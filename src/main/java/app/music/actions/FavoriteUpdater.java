/*
 * Handles a change to a video's collected state. The video is converted to a VideoItem, removed
 * from or saved to the repository's collections, and a "video_play_page_collection" event carrying
 * the UI form of the item is posted.
 */
package app.music.actions;

import app.billing.VideoRepository;
import app.video.convert.VideoInfoMapper;
import app.video.convert.VideoModelConverter;
import app.model.VideoItem;
import app.player.base.PlayerEvent;
import app.player.control2.VideoInfo2;
import app.floatwindow.permission.ItemChangeListener;
import app.floatwindow.permission.PlayerLauncher;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FavoriteUpdater implements ItemChangeListener {
    @Override
    public void onChanged(boolean z2, VideoInfo2 videoInfo2) {
        VideoItem videoItem = VideoModelConverter.fromVideoInfo(videoInfo2);
        List arrayList = new ArrayList();
        arrayList.add(videoItem);
        // z2 true means removal and false means saving; either way the result is delivered on the
        // main thread.
        Observable observable = (z2 ? VideoRepository.getInstance().removeCollections(arrayList) : VideoRepository.getInstance().saveCollections(arrayList)).observeOn(AndroidSchedulers.mainThread());
        // The floating state is set to z2 only after the repository emits; the event below is
        // posted right after subscribing, so listeners can see it first.
        observable.subscribe(result -> PlayerLauncher.setFloatingVisible(z2));
        PlayerEvent playerEvent = new PlayerEvent("video_play_page_collection");
        playerEvent.setFirstArg(VideoInfoMapper.toUiVideoInfo(videoItem));
        EventBus.getDefault().post((Object) playerEvent);
    }
}
