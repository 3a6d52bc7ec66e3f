/*
 * Handles the outcome of one upload for LogUploadPresenter. It clears the presenter's request slot
 * before scheduling any follow-up, so the next send can start. On success it deletes the stored
 * record if the batch came from the database and continues the drain; on rejection or failure it
 * re-saves a fresh batch and schedules a retry one minute later. Database work is posted through
 * AppInfo rather than done in the callback.
 */
package app.statistics.log;

import app.net.client.NetClient.ResponseCallback;
import app.net.request.RetryableRequest;
import app.stats.util.AppInfo;
import app.statistics.db.CacheRecord;

public class UploadResponseCallback implements ResponseCallback<String> {
    public final LogUploadPresenter presenter;
    public final CacheRecord record;
    public final LogBatch batch;

    public UploadResponseCallback(LogUploadPresenter presenter, CacheRecord record, LogBatch batch) {
        this.presenter = presenter;
        this.record = record;
        this.batch = batch;
    }

    @Override
    public void onResponseSuccess(String response, Object obj, boolean isCached) {
        presenter.uploadRequest = null;
        if (RetryableRequest.isSuccess(response)) {
            AppInfo.logDebug("--LogUploadPresenter-- send log to server 😊success");
            // A null record means the batch was sent directly and never stored, so there is
            // nothing to delete.
            if (record != null) {
                AppInfo.post(new DeleteSentLogTask(this));
            }
            AppInfo.post(new ResendTask(this));
        } else {
            AppInfo.logDebug("--LogUploadPresenter-- send log to server 🙁fail =" + response);
            // A batch that came from the database is still stored and stays in place; only a fresh
            // batch needs saving.
            if (record == null) {
                AppInfo.post(new RestoreLogTask(this));
            }
            presenter.scheduleResend();
        }
    }

    /**
     * A transport failure is handled like a server rejection: the slot is cleared, a fresh batch
     * is saved, and a retry is scheduled.
     */
    @Override
    public void onResponseFailure(Exception exp, Object obj) {
        AppInfo.logDebug("--LogUploadPresenter-- send log to server 😣fail");
        presenter.uploadRequest = null;
        if (record == null) {
            AppInfo.post(new RestoreLogOnFailTask(this));
        }
        presenter.scheduleResend();
    }
}
