/*
 * Plays a video from a deep link path as a one-item playlist. open closes the activity for an
 * empty path. Otherwise it checks on an IO thread whether the path is in the collection, then on
 * the main thread builds video info with an .mp4 title. The lookup result goes to playSingleVideo
 * as both the downloaded and the collection flag.
 */
package e.g.a.open.source;

import android.app.Activity;
import android.text.TextUtils;

import com.galrifen.player.room.entity.VideoInfo;

import app.billing.CollectionManager;
import app.model.VideoItem;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OpenVideoByPathSource extends OpenSourceBase {

    public String path;
    public String name;

    public OpenVideoByPathSource(int type, String path, String name) {
        super(type);
        this.path = path;
        this.name = name;
    }

    @Override
    public OpenSourceContract open(Activity activity) {

        if (TextUtils.isEmpty(path)) {
            activity.finish();
        } else {
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                        Boolean collect = CollectionManager.getInstance().findByPath(path) != null;
                        emitter.onNext(collect);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(collect -> openVideo(activity, (Boolean) collect));
        }
        return this;
    }

    public final void openVideo(Activity activity, Boolean collect) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPath(path);
        videoInfo.setEncrypted(false);
        // Swaps the last extension for .mp4: "live.m3u8" becomes "live.mp4" and "movie" becomes
        // "movie.mp4".
        String title = name;
        if (title.contains(".")) {
            title = title.substring(0, name.lastIndexOf(".")) + ".mp4";
        } else {
            title += ".mp4";
        }
        videoInfo.setTitle(title);
        VideoItem videoItem = new VideoItem();
        videoItem.setInfo(videoInfo);
        playSingleVideo(videoItem, activity, collect);
    }
}
