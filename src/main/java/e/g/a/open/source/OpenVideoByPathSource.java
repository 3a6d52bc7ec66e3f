package e.g.a.open.source;

import android.app.Activity;
import android.text.TextUtils;

import com.galrifen.player.room.entity.VideoInfo;

import app.billing.CollectionManager;
import app.model.VideoItem;

import f.c.c_2;
import f.c.e_2;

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
            c_2.a((e_2<Object>) emitter -> {
                        Boolean collect = CollectionManager.getInstance().findByPath(path) != null;
                        emitter.a(collect);
                    }).b(f.c.p.b.a()).a(f.c.i.b.a.a())
                    .c(collect -> openVideo(activity, (Boolean) collect));
        }
        return this;
    }

    public final void openVideo(Activity activity, Boolean collect) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPath(path);
        videoInfo.setEncrypted(false);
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
