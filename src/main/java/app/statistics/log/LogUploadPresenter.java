/*
 * Uploads log batches to the server one request at a time, using the LocalCache table as the
 * backlog. A new batch is sent directly when configuration is valid and no request is in flight;
 * otherwise it is stored. sendFromDb sends the oldest stored batch. When each request completes,
 * UploadResponseCallback deletes or re-saves the batch and triggers the next sendFromDb, so the
 * backlog drains in time order. A connectivity receiver and a one-minute retry restart the drain
 * after reconnects or failures.
 */
package app.statistics.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galrifen.videoplayer.feature.statistics.db.StatisticsDataBase;

import app.common.util.NetworkUtils;
import app.settings.crypto.AesCipher;
import app.stats.api.LogRequest;
import app.stats.util.AppInfo;
import app.statistics.Statistics;
import app.statistics.db.CacheRecord;

public class LogUploadPresenter {
    public Context context;
    public Gson gson;
    public boolean registered;

    /**
     * Non-null while an upload is outstanding, and this single slot keeps uploads serialized. The
     * response callback clears it before any follow-up work. It is volatile so that clear is
     * visible to later checks on other threads.
     */
    public volatile LogRequest uploadRequest = null;

    public Runnable resendRunnable = new Runnable() {
        @Override
        public void run() {
            AppInfo.logDebug("--LogUploadPresenter-- resend log from db");
            sendFromDb();
        }
    };
    /**
     * When Wi-Fi or mobile data connects, schedules a backlog drain through AppInfo.post. Every
     * connectivity broadcast, including disconnects, refreshes the network type stored in
     * Statistics.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    NetworkInfo.State state = networkInfo.getState();
                    if (NetworkInfo.State.CONNECTED == state && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            AppInfo.logDebug("--networkReceiver-- 连接 ");
                            AppInfo.post(new Runnable() {
                                @Override
                                public void run() {
                                    sendFromDb();
                                }
                            });
                        }
                    } else {
                        AppInfo.logDebug("--networkReceiver-- 断开 ");
                    }
                }
                Statistics.getInstance().setDeviceId(NetworkUtils.getNetworkType(context));
            }
        }
    };

    public LogUploadPresenter() {
        this.context = Statistics.getContext();
        gson = new Gson();

        AppInfo.post(new Runnable() {
            @Override
            public void run() {
                // Three days is 259200000 ms. Rows whose batch start time is that old or older are
                // dropped before the first drain.
                long thresholdTimeMillis = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L;
                int offsetCount = StatisticsDataBase.getDatabase().getStatisticsDao().deleteOlderThan(thresholdTimeMillis);
                AppInfo.logDebug("--LogUploadPresenter-- delete history log count" + offsetCount);

                //开始上传日志
                sendFromDb();
            }
        });
        // The receiver is registered on the constructing thread, while the cleanup and the first
        // drain run in the posted task.
        registerReceiver();
    }

    /**
     * The batch always goes through the database first, so sendFromDb sends it only after every
     * older stored batch.
     */
    public void saveMultiLogAndSend(final LogBatch batch) {
        if (batch == null) return;
        AppInfo.logDebug("--LogUploadPresenter-- saveMultiLogAndSend");
        saveLog(batch);
        sendFromDb();
    }

    /**
     * Stores rather than sends when activation data is incomplete or an upload is in flight, which
     * keeps at most one request outstanding.
     */
    public final boolean shouldSaveToDb(LogBatch logBatch) {
        //配置不完整或已有上传请求时先保存到数据库
        return !Statistics.getInstance().isConfigValid() || uploadRequest != null;
    }

    public final void saveLog(LogBatch batch) {
        AppInfo.logDebug("--LogUploadPresenter-- save log to db");
        // The batch's start time becomes the primary key, and the whole batch, maps and time
        // together, is stored as Gson JSON.
        CacheRecord cacheAction = new CacheRecord();
        cacheAction.setTimeIndex(batch.getLogTime());
        cacheAction.setDataJson(gson.toJson(batch));

        StatisticsDataBase.getDatabase().getStatisticsDao().insert(cacheAction);
    }

    /**
     * Removing before posting keeps a single pending retry, so repeated failures push it to one
     * minute after the latest failure.
     */
    public final void scheduleResend() {
        AppInfo.removeCallbacks(resendRunnable);
        AppInfo.postDelayed(resendRunnable, 1 * 60 * 1000L);
    }

    public void addMultiLog(final LogBatch batch) {
        if (batch == null) return;
        AppInfo.logDebug("--LogUploadPresenter-- addMultiLog");

        if (shouldSaveToDb(batch)) {
            saveLog(batch);
        } else {
            sendLog(batch, null);
        }
    }

    /**
     * With no network or an invalid config, everything stays stored. An outstanding request also
     * returns early, because its callback triggers the next drain.
     */
    public final void sendFromDb() {
        if (!NetworkUtils.isNetworkAvailable(context) || !Statistics.getInstance().isConfigValid()) {
            return;
        }
        if (uploadRequest != null) {
            return;
        }

        AppInfo.logDebug("--LogUploadPresenter-- sendFromDb");
        CacheRecord action = StatisticsDataBase.getDatabase().getStatisticsDao().getOldest();
        if (action != null) {
            // Rows with empty JSON or a non-positive time are deleted, and the method recurses to
            // try the next oldest row.
            if (TextUtils.isEmpty(action.getDataJson()) || 0 >= action.getTimeIndex()) {
                StatisticsDataBase.getDatabase().getStatisticsDao().delete(action);
                sendFromDb();
                return;
            }
            // 封装数据 开始上传上传
            LogBatch batch = gson.fromJson(action.getDataJson(), LogBatch.class);
            sendLog(batch, action);
        } else {
            AppInfo.logDebug("--LogUploadPresenter-- sendFromDb empty!");
        }
    }

    /**
     * history is the stored record when sending from the database and null for a fresh batch; the
     * callback uses it to decide whether a failure must re-save the batch.
     */
    public final void sendLog(LogBatch logBatch, CacheRecord history) {
        AppInfo.logDebug("--LogUploadPresenter-- send log to server --isFromDb=" + (history != null));
        if (logBatch != null) {
            String logs = logBatch.encodeAll();
            if (!TextUtils.isEmpty(logs)) {
                // The encoded text is encrypted with a random key before the request is built.
                // uploadRequest is set before sendRequest, so a concurrent caller already sees the
                // slot taken.
                String strings = AesCipher.encryptWithRandomKey(logs);
                uploadRequest = LogRequest.newRequest(strings, new UploadResponseCallback(this, history, logBatch));
                uploadRequest.sendRequest();
                return;
            }
        }
        // A batch that encodes to nothing is not uploaded; its stored row, if any, is deleted, and
        // the drain continues.
        if (null != history) {
            StatisticsDataBase.getDatabase().getStatisticsDao().delete(history);
        }
        sendFromDb();
    }

    /**
     * The registered flag stops this instance from registering the same receiver twice.
     */
    public final void registerReceiver() {
        if (registered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, intentFilter);
        registered = true;
        AppInfo.logDebug("--registerReceiver--");
    }
}
