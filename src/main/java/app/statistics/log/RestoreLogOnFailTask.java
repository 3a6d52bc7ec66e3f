/*
 * Runnable posted when an upload fails with an exception; it saves a fresh batch to the database
 * so the batch is retried later.
 */
package app.statistics.log;

public class RestoreLogOnFailTask implements Runnable {
    public final UploadResponseCallback callback;

    public RestoreLogOnFailTask(UploadResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.presenter.saveLog(callback.batch);
    }
}
