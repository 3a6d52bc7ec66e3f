/*
 * Runnable posted after a successful upload that continues the drain by sending the next oldest
 * stored batch.
 */
package app.statistics.log;

public class ResendTask implements Runnable {
    public final UploadResponseCallback callback;

    public ResendTask(UploadResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.presenter.sendFromDb();
    }
}
