/*
 * Runnable posted when the server rejects a fresh batch; it saves the batch to the database so it
 * is retried later.
 */
package app.statistics.log;

public class RestoreLogTask implements Runnable {
    public final UploadResponseCallback callback;

    public RestoreLogTask(UploadResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.presenter.saveLog(callback.batch);
    }
}
