package app.player.videoinfo.db;

import android.text.TextUtils;

import app.player.control2.VideoInfo2;
import app.player.db.PlayerDatabaseHolder;

import com.galrifen.player.common.QuantumApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Reads and writes the player's play history (position, decoder and subtitle choices per video).
 * Writes run one at a time on the manager's own single-thread scheduler, so they keep their order.
 */
public class DecoderManager {
    public static final DecoderManager INSTANCE = new DecoderManager();

    public final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    public static DecoderManager getInstance() {
        return INSTANCE;
    }

    /**
     * The play-history database is opened on first use when the player has not opened it yet.
     */
    public synchronized PlayerDao getDao() {
        PlayerDatabaseHolder holder = PlayerDatabaseHolder.getInstance();
        if (holder.getDao() == null) {
            holder.init(QuantumApplication.getInstance());
        }
        return holder.getDao();
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    /**
     * Every stored record, the most recently played first.
     */
    public List<VideoInfo2> queryAll() {
        List<VideoInfo2> list = getDao().getAll();
        return list == null ? new ArrayList<VideoInfo2>() : list;
    }

    /**
     * Deletes the records of the given videos and returns how many were deleted.
     */
    public int delete(List<VideoInfo2> list) {
        if (list == null) {
            return 0;
        }
        int count = 0;
        for (VideoInfo2 info : list) {
            if (info == null || TextUtils.isEmpty(info.getVideoId())) {
                continue;
            }
            getDao().deleteByVideoId(info.getVideoId());
            count++;
        }
        return count;
    }

    public void clear() {
        getDao().deleteAll();
    }

    /**
     * Emits the stored record of the video, or an empty record (id 0) when there is none.
     */
    public Observable<VideoInfo2> findByVideoId(final String videoId) {
        return Observable.create(new ObservableOnSubscribe<VideoInfo2>() {
            @Override
            public void subscribe(ObservableEmitter<VideoInfo2> emitter) {
                VideoInfo2 info = getDao().getByVideoId(videoId);
                emitter.onNext(info == null ? new VideoInfo2() : info);
                emitter.onComplete();
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Stores the record: a record that already has a row (id set) is updated, any other is
     * inserted and takes the new row id.
     */
    public void update(VideoInfo2 info) {
        save(info, true);
    }

    /**
     * Saves the record of the video being opened; exists tells whether it was read from the store,
     * in which case its row is updated, otherwise a new row is inserted.
     */
    public void save(final VideoInfo2 info, final boolean exists) {
        if (info == null) {
            return;
        }
        scheduler.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (exists && info.getId() != 0L) {
                    getDao().update(info);
                } else {
                    Long id = getDao().insert(info);
                    if (id != null && id > 0L) {
                        info.setId(id);
                    }
                }
            }
        });
    }
}
