/*
 * Collects and uploads user feedback. commitFeedback sends the text report, and once the server
 * returns a feedback id it zips the configured log directory and uploads it; uploadFile can also
 * upload a single image. Each upload has two steps: getUploadPath posts a relative temp path to
 * upLoadFileApi to get a put URL, then putFile sends the file there with an HTTP PUT. The state is
 * static and shared: the init strings, mFile (set by uploadImg or zipFile before getUploadPath
 * runs), two retry counters and the image callback. Log uploads retry a failed step after a delay,
 * image uploads report failure through the callback, and every step reports its start, success or
 * failure to FeedbackStats.
 */
package com.galrifen.videoplayer.feature.feedback.network;

import android.app.Application;
import android.text.TextUtils;

import com.galrifen.videoplayer.feature.feedback.FeedbackApplication;
import com.galrifen.videoplayer.feature.feedback.model.CheckUploadEntity;
import com.galrifen.videoplayer.feature.feedback.model.FeedbackDataEntity;
import com.galrifen.videoplayer.library.base.entity.BaseRequestEntity;

import app.util.FileUtil;
import lib.core.modules.common.app.thread.task.TaskRunner;
import app.feedback.FeedbackStats;
import app.feedback.ZipUtils;
import app.logging.Logger;
import app.network.CommonParams;
import app.net.client.NetClient;
import app.network.http.HttpClientHelper;

import kotlin.io.FilesKt;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import retrofit2.Response;

public final class FeedbackNetworkManager {
    public static String api;
    /**
     * Counts delayed retries of getUploadPath for log uploads. zipFile resets it, and retries stop
     * once it passes 1.
     */
    public static int getUploadPathRetryTime;
    public static String host;
    /**
     * The file that putFile sends: the image chosen by uploadImg or the zip made by zipFile. A
     * later call replaces it for every pending step.
     */
    public static File mFile;
    public static String path;
    /**
     * Counts delayed retries of putFile for log uploads. zipFile resets it, and it is capped the
     * same way as getUploadPathRetryTime.
     */
    public static int putfileRetryTime;
    public static String upLoadFileApi;
    /**
     * Receives the outcome of image uploads. uploadFile replaces it on each call, including with
     * null from commitFeedback.
     */
    public static IFeedbackUploadImg upLoadImage;
    public static final FeedbackNetworkManager INSTANCE;
    public static String tag;
    static {
        FeedbackNetworkManager feedbackNetworkManager = new FeedbackNetworkManager();
        INSTANCE = feedbackNetworkManager;
        tag = "FeedbackNetworkManager";
    }
    /**
     * Images get a random UUID name with .png, and logs use uploadName with .zip. For example,
     * with anm "x" and uploadName "123", the path is
     * "tmp/recycle/1m/client/upload/x/feedback/123.zip".
     */
    final void getUploadPath(final boolean isImage, final String uploadName) {
        String anm = (String) CommonParams.getParams().get("anm");
        String ext = uploadName;
        String typeKey = "";
        String tempPath = "";
        if (isImage) {
           typeKey = FeedbackStats.INSTANCE.getImageKey();
           ext = UUID.randomUUID().toString();
           tempPath = ("tmp/recycle/1m/client/upload/" + anm + "/feedback/" + ext + ".png");
        } else {
            typeKey = FeedbackStats.INSTANCE.getLogKey();
            tempPath = ("tmp/recycle/1m/client/upload/" + anm + "/feedback/" + ext + ".zip");
        }
        try {
            // Reports stateOne (request started) for the get-URL step, tagged with the image or
            // log type key.
            FeedbackStats.INSTANCE.reportParams(FeedbackStats.INSTANCE.getGeturlKey(), FeedbackStats.INSTANCE.getStateKey(), FeedbackStats.INSTANCE.getStateOne(), FeedbackStats.INSTANCE.getTypeKey(), typeKey);
            IFeedbackRequesetApi requestApi = FeedbackRequestApi.INSTANCE.getRequestApi();
            String url = upLoadFileApi;
            // A missing upLoadFileApi throws here, so the catch below sends it down the same
            // failure path as a network error.
            if (url == null) {
                throw new NullPointerException();
            }
            // execute() blocks until the reply arrives, which is why uploadFile runs this on
            // TaskRunner. The temp path is sent as the form field "filename".
            Response<BaseRequestEntity<CheckUploadEntity>> response = requestApi.getUploadTempPath(url, tempPath).execute();
            // All three checks must pass: HTTP success, a non-null body and the body's own success
            // flag. Otherwise control falls through to the failure report below.
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    BaseRequestEntity<CheckUploadEntity> body = response.body();
                    if (body.isSuccess()) {
                        BaseRequestEntity<CheckUploadEntity> body2 = response.body();
                        String putUrl = body2.getData().getUrl_put();
                        Logger.verbose(tag, "succ get upload path!", new Object[0]);
                        // putFile's result is not checked here. It handles its own retries and
                        // callback, so the get-URL step is still reported as successful.
                        putFile(isImage, putUrl, tempPath);
                        FeedbackStats.INSTANCE.reportParams(FeedbackStats.INSTANCE.getGeturlKey(), FeedbackStats.INSTANCE.getStateKey(), FeedbackStats.INSTANCE.getStateTwo(), FeedbackStats.INSTANCE.getTypeKey(), typeKey);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(tag, "getUploadPath " + e);
        }
        // Reached on every failure: a bad response, a thrown exception or a missing body or data.
        FeedbackStats.INSTANCE.reportParams(FeedbackStats.INSTANCE.getGeturlKey(), FeedbackStats.INSTANCE.getStateKey(), FeedbackStats.INSTANCE.getStateThree(), FeedbackStats.INSTANCE.getTypeKey(), typeKey);
        // Only log uploads retry. Trace: the first attempt fails with count 0 and schedules a
        // retry, which raises it to 1; that fails and schedules one more, raising it to 2; that
        // failure is not retried. This gives at most three attempts.
        if (!isImage && getUploadPathRetryTime <= 1) {
            // Copied into a final local so the runnable can capture the name.
            final String retryName = ext;
            TaskRunner.executeDelayed("", new Runnable() {
                @Override
                public final void run() {
                    FeedbackNetworkManager feedbackNetworkManager = FeedbackNetworkManager.INSTANCE;
                    feedbackNetworkManager.setGetUploadPathRetryTime(feedbackNetworkManager.getGetUploadPathRetryTime() + 1);
                    FeedbackNetworkManager.INSTANCE.getUploadPath(isImage, retryName);
                }
            }, 5000);
        }
        // Image failures are not retried and go straight to the callback with the temp path.
        if (isImage && upLoadImage != null) {
            IFeedbackUploadImg callback = upLoadImage;
            callback.onUpload(false, tempPath);
        }
    }
    /**
     * Returns true only when the PUT answers with code 200. Any other code or an IOException
     * counts as a failure.
     */
    final boolean putFile(final boolean isImage, final String putUrl, final String tempPath) {
        final File file = mFile;
        // With no file set, nothing is sent, and only an image caller hears about the failure.
        if (file == null) {
            if (isImage && upLoadImage != null) {
                IFeedbackUploadImg callback = upLoadImage;
                callback.onUpload(false, tempPath);
            }
            return false;
        } else {
            // streams the file to the sink in 8 KB chunks
            RequestBody requestBody = new RequestBody() {
                public long contentLength() {
                    // The length is given up front, so the request is sent with a fixed size
                    // rather than chunked.
                    return file.length();
                }
                public MediaType contentType() {
                    return (MediaType) null;
                }
                public void writeTo(BufferedSink bufferedSink) {
                    Source source = null;
                    try {
                        source = Okio.source(file);
                        while (true) {
                            // read returns -1 at end of file. emitCompleteSegments pushes full
                            // segments downstream so the buffer does not grow to the whole file.
                            long readCount = source.read(bufferedSink.buffer(), (long) 8192);
                            if (readCount == -1) {
                                break;
                            }
                            bufferedSink.emitCompleteSegments();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        Util.closeQuietly(source);
                    }
                }
            };
            String typeKey = "";
            if (isImage) typeKey = FeedbackStats.INSTANCE.getImageKey();
            else typeKey = FeedbackStats.INSTANCE.getLogKey();
            FeedbackStats.INSTANCE.reportParams(FeedbackStats.INSTANCE.getFileKey(), FeedbackStats.INSTANCE.getStateKey(), FeedbackStats.INSTANCE.getStateOne(), FeedbackStats.INSTANCE.getTypeKey(), typeKey);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(putUrl);
            requestBuilder.put(requestBody);
            Request request = requestBuilder.build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
            clientBuilder.readTimeout(60, TimeUnit.SECONDS);
            // The write timeout is longer than the others because the body may be a large log zip.
            clientBuilder.writeTimeout(300, TimeUnit.SECONDS);
            HttpClientHelper.getInstance().configure(clientBuilder);
            OkHttpClient client = clientBuilder.build();
            try {
                okhttp3.Response response = client.newCall(request).execute();
                if (response != null && response.code() == 200) {
                    Logger.verbose(tag, "succ put PLog file! " + putUrl, new Object[0]);
                    // The local zip is removed only after the log upload succeeds. Image files are
                    // left in place.
                    if (!isImage) {
                        file.delete();
                    }
                    if (isImage && upLoadImage != null) {
                        IFeedbackUploadImg callback = upLoadImage;
                        // The callback gets the temp path that was sent to the server, not the put
                        // URL.
                        callback.onUpload(true, tempPath);
                        FeedbackStats.INSTANCE.reportParams(FeedbackStats.INSTANCE.getFileKey(), FeedbackStats.INSTANCE.getStateKey(), FeedbackStats.INSTANCE.getStateTwo(), FeedbackStats.INSTANCE.getTypeKey(), typeKey);
                        return true;
                    }
                    FeedbackStats.INSTANCE.reportParams(FeedbackStats.INSTANCE.getFileKey(), FeedbackStats.INSTANCE.getStateKey(), FeedbackStats.INSTANCE.getStateTwo(), FeedbackStats.INSTANCE.getTypeKey(), typeKey);
                    return true;
                }
            } catch (IOException e) {
                Logger.warn(tag, "putFile " + e);
            }
            // Same retry cap as getUploadPath: at most three PUT attempts for logs, 5000 apart,
            // reusing the same put URL.
            if (!isImage && putfileRetryTime <= 1) {
                TaskRunner.executeDelayed("", new Runnable() {
                    @Override
                    public final void run() {
                        FeedbackNetworkManager feedbackNetworkManager = FeedbackNetworkManager.INSTANCE;
                        feedbackNetworkManager.setPutfileRetryTime(feedbackNetworkManager.getPutfileRetryTime() + 1);
                        FeedbackNetworkManager.INSTANCE.putFile(isImage, putUrl, tempPath);
                    }
                }, 5000);
            }
            if (isImage && upLoadImage != null) {
                IFeedbackUploadImg callback = upLoadImage;
                callback.onUpload(false, tempPath);
            }
            FeedbackStats.INSTANCE.reportParams(FeedbackStats.INSTANCE.getFileKey(), FeedbackStats.INSTANCE.getStateKey(), FeedbackStats.INSTANCE.getStateThree(), FeedbackStats.INSTANCE.getTypeKey(), typeKey);
            return false;
        }
    }

    /**
     * The name argument is null because getUploadPath makes a UUID name for images.
     */
    final void uploadImg(String path) {
        if (TextUtils.isEmpty(path)) {
            IFeedbackUploadImg callback = upLoadImage;
            if (callback != null) {
                callback.onUpload(false, "");
            }
            return;
        }
        mFile = new File(path);
        getUploadPath(true, (String) null);
    }

    final void zipFile(String path, String uploadName) {
        // Resetting both counters here gives each new log upload its full retry budget.
        putfileRetryTime = 0;
        getUploadPathRetryTime = 0;
        // An empty path or upload name returns without any callback or stats report.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (TextUtils.isEmpty(uploadName)) {
            return;
        }
        Application application = FeedbackApplication.Companion.getInstance();
        File cacheDir = application.getCacheDir();
        String cacheDirStr = cacheDir.getAbsolutePath() + File.separator + "zip_temp";
        File downLoadTemp = new File(cacheDirStr);
        if (!downLoadTemp.exists()) {
            downLoadTemp.mkdirs();
        }
        try {
            // The staging directory is passed to deleteRecursively before the log directory is copied into it,
            // and the copy is then zipped into the external cache.
            FilesKt.deleteRecursively(downLoadTemp);
            FileUtil.copyDir(path, downLoadTemp.getAbsolutePath());
            File directory = INSTANCE.getCacheDir();
            // A millisecond timestamp prefix keeps the names distinct, for example
            // "12345PLog.zip", inside the directory from getCacheDir.
            String filename = System.currentTimeMillis() + "PLog.zip";
            mFile = new File(directory, filename);
            String zipFN = downLoadTemp.getAbsolutePath();
            File file = mFile;
            ZipUtils.zipFile(zipFN, file.getAbsolutePath());
            FileUtil.deleteDir(downLoadTemp.getAbsolutePath());
            Application currentApplication = FeedbackApplication.Companion.getInstance();
            File appCacheDir = currentApplication.getCacheDir();
            FileUtil.deleteDir(appCacheDir.getAbsolutePath());
            File zipped = mFile;
            // The upload starts only if the zip is actually on disk. Otherwise the failure is only
            // logged.
            if (zipped.exists()) {
                Logger.warn(tag, "succ zip file \uff01");
                getUploadPath(false, uploadName);
                return;
            }
            Logger.warn(tag, "zip file not exists \uff01");
        } catch (Exception e) {
            Logger.warn(tag, "zipFile " + e);
        }
    }

    /**
     * Does nothing unless both host and api are set. The list is passed through to FeedbackRequest
     * unchanged.
     */
    public final void commitFeedback(String des, String contactInfo, List<String> list) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(api)) {
            return;
        }
        FeedbackStats.INSTANCE.reportKeyValue(FeedbackStats.INSTANCE.getTextKey(), FeedbackStats.INSTANCE.getStateKey(), FeedbackStats.INSTANCE.getStateOne());
        FeedbackRequest.Companion.newFeedbackRequest(des, contactInfo, list, new NetClient.ResponseCallback<BaseRequestEntity<FeedbackDataEntity>>() {
            @Override
            public void onResponseFailure(Exception exc, Object obj) {
                Logger.warn(FeedbackNetworkManager.tag, "onResponseFailure" + exc.getMessage());
                FeedbackStats.INSTANCE.reportKeyValue(FeedbackStats.INSTANCE.getTextKey(), FeedbackStats.INSTANCE.getStateKey(), FeedbackStats.INSTANCE.getStateThree());

            }

            @Override

            public void onResponseSuccess(BaseRequestEntity<FeedbackDataEntity> baseRequestEntity, Object obj, boolean fromCache) {
                // A success response without the success flag or without data is reported as
                // failure.
                if (!baseRequestEntity.isSuccess() || baseRequestEntity.getData() == null) {
                    FeedbackStats.INSTANCE.reportKeyValue(FeedbackStats.INSTANCE.getTextKey(), FeedbackStats.INSTANCE.getStateKey(), FeedbackStats.INSTANCE.getStateThree());
                    return;
                }
                FeedbackStats.INSTANCE.reportKeyValue(FeedbackStats.INSTANCE.getTextKey(), FeedbackStats.INSTANCE.getStateKey(), FeedbackStats.INSTANCE.getStateTwo());
                String logKey = FeedbackNetworkManager.tag;
                FeedbackDataEntity data = baseRequestEntity.getData();
                Logger.warn(logKey, "onResponseSuccess" + data.getFeedback_id() + "====path===" + FeedbackNetworkManager.INSTANCE.getPath());
                FeedbackNetworkManager feedbackNetworkManager = FeedbackNetworkManager.INSTANCE;
                FeedbackDataEntity data2 = baseRequestEntity.getData();
                // The log directory in path is zipped and uploaded under the feedback id, with no
                // callback.
                feedbackNetworkManager.uploadFile(false, data2.getFeedback_id(), FeedbackNetworkManager.INSTANCE.getPath(), (IFeedbackUploadImg) null);
            }

        }).sendRequest();
    }

    public final String getApi() {
        return api;
    }

    /**
     * Prefers external storage and falls back to internal cache when it is unavailable. It creates
     * a "cache" subfolder if needed.
     */
    public final File getCacheDir() {
        Application application = FeedbackApplication.Companion.getInstance();
        File externalCacheDir = application.getExternalCacheDir();
        if (externalCacheDir == null) {
            Application application2 = FeedbackApplication.Companion.getInstance();
            externalCacheDir = application2.getCacheDir();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(externalCacheDir.getAbsolutePath());
        sb.append(File.separator);
        sb.append("cache");
        File cacheDir = new File(sb.toString());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public final int getGetUploadPathRetryTime() {
        return getUploadPathRetryTime;
    }

    public final String getHost() {
        return host;
    }

    public final String getPath() {
        return path;
    }

    public final int getPutfileRetryTime() {
        return putfileRetryTime;
    }

    public final String getUpLoadFileApi() {
        return upLoadFileApi;
    }

    public final IFeedbackUploadImg getUpLoadImage() {
        return upLoadImage;
    }

    /**
     * host is read once by FeedbackRequestApi when it builds its client, upLoadFileApi is the
     * get-URL endpoint, and path is the log directory that commitFeedback uploads.
     */
    public final void init(String host, String api, String upLoadFileApi, String path) {
        FeedbackNetworkManager.host = host;
        FeedbackNetworkManager.api = api;
        FeedbackNetworkManager.path = path;
        FeedbackNetworkManager.upLoadFileApi = upLoadFileApi;
    }

    public final void setApi(String api) {
        FeedbackNetworkManager.api = api;
    }

    public final void setGetUploadPathRetryTime(int getUploadPathRetryTime) {
        FeedbackNetworkManager.getUploadPathRetryTime = getUploadPathRetryTime;
    }

    public final void setHost(String host) {
        FeedbackNetworkManager.host = host;
    }

    public final void setPath(String path) {
        FeedbackNetworkManager.path = path;
    }

    public final void setPutfileRetryTime(int putfileRetryTime) {
        FeedbackNetworkManager.putfileRetryTime = putfileRetryTime;
    }

    public final void setUpLoadFileApi(String upLoadFileApi) {
        FeedbackNetworkManager.upLoadFileApi = upLoadFileApi;
    }

    public final void setUpLoadImage(IFeedbackUploadImg upLoadImage) {
        FeedbackNetworkManager.upLoadImage = upLoadImage;
    }

    /**
     * Registers the callback and then runs the upload on TaskRunner. Without a host
     * or upload API it fails immediately with an empty URL.
     */
    public final void uploadFile(final boolean isImage, final String uploadName, final String sourcePath, IFeedbackUploadImg iFeedbackUploadImg) {
        // The callback is stored before validation, so a later image result or an early failure
        // reaches this one.
        upLoadImage = iFeedbackUploadImg;
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(upLoadFileApi)) {
            if (iFeedbackUploadImg != null) {
                iFeedbackUploadImg.onUpload(false, "");
            }
        } else {
            // Hands the work to TaskRunner because getUploadPath and putFile make blocking network
            // calls.
            TaskRunner.execute(new Runnable() {
                @Override
                public final void run() {
                    if (isImage) {
                        INSTANCE.uploadImg(sourcePath);
                    } else {
                        INSTANCE.zipFile(sourcePath, uploadName);
                    }
                }
            });
        }

    }
}
