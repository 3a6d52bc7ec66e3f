/*
 * Runnable posted after a successful upload. It removes the uploaded record from the statistics
 * database so sendFromDb does not pick that batch again.
 */
package app.statistics.log;

import com.galrifen.videoplayer.feature.statistics.db.StatisticsDataBase;

public class DeleteSentLogTask implements Runnable {
    public final UploadResponseCallback callback;

    public DeleteSentLogTask(UploadResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        StatisticsDataBase.getDatabase().getStatisticsDao().delete(callback.record);
    }
}
