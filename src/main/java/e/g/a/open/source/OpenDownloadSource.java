/*
 * Handles the download deep link. It relaunches the main screen with the incoming data and "from"
 * extra, closes the current activity, leaves offline mode, then runs the download on an IO thread.
 * The factory fills the name pair with the link title in title and the decoded url in subtitle.
 */
package e.g.a.open.source;

import android.app.Activity;
import android.content.Intent;

import com.galrifen.player.common.QuantumApplication;
import com.galrifen.player.manager.DownloadManagerImp;
import com.galrifen.player.ui.activities.MainActivity;

import app.player.main.ad.AdSlots;
import app.model.NamePair;
import app.util.DownloadQueue;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class OpenDownloadSource extends OpenSourceBase {
    public NamePair downloadTask;

    public OpenDownloadSource(int type, NamePair downloadTask) {
        super(type);
        this.downloadTask = downloadTask;
    }

    @Override
    public OpenSourceContract open(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Intent i = activity.getIntent();
        // Only the data URI and the from extra are carried over; no other extras of the launching
        // intent are copied.
        if (i != null && i.getData() != null) {
            intent.setData(i.getData());
        }
        if (i != null && i.getStringExtra("from") != null) {
            intent.putExtra("from", i.getStringExtra("from"));
        }
        activity.startActivity(intent);
        activity.finish();

        // The install placement is cancelled in the download queue and offline mode is cleared
        // before the download starts.
        if (QuantumApplication.getInstance().isOfflineMode()) {
            DownloadQueue.cancel(AdSlots.PLACEMENT_INSTALL);
            QuantumApplication.getInstance().setOfflineMode(false);
        }
        startDownload(downloadTask);
        return this;
    }

    /**
     * A null task does nothing; otherwise DownloadManagerImp.download runs on the IO scheduler and
     * its boolean result is emitted to a subscriber that takes no action on it.
     */
    public final void startDownload(NamePair downloadTask) {
        if (downloadTask == null) {
            return;
        }

        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            boolean result = DownloadManagerImp.INSTANCE.download(QuantumApplication.getInstance(), downloadTask);
            emitter.onNext(result);
        }).subscribeOn(Schedulers.io()).subscribe();
    }

}
