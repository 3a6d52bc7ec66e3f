/*
 * Uploads feedback logs and images: the server is asked for a put URL for a generated object path,
 * and the file is then sent there with a blocking OkHttp PUT. All state is static and shared: the
 * settings from init, the file to send (mFile), the image listener and two retry counters. For
 * logs, zipFile resets the counters, builds mFile and calls getUploadPath, which calls putFile; a
 * failure in either step schedules a delayed retry task while its counter is at most 1. Images go
 * through uploadImg and report their outcome to upLoadImage, and commitFeedback sends the text
 * feedback, whose callback starts uploadFile.
 */
package com.ixnobex.feature.feedback.network;

import android.app.Application;
import android.text.TextUtils;

import shared.kit.common.util.file.FileUtils;
import shared.kit.common.util.file.async.TaskExecutor;
import shared.kit.module.feedback.report.FeedbackReporter;
import shared.kit.module.feedback.report.ZipCompressor;
import shared.kit.module.feedback.task.GetUploadPathRetryTask;
import shared.kit.module.feedback.task.PutFileRetryTask;
import shared.kit.module.feedback.task.UploadFileTask;
import shared.kit.module.net.RequestParams;
import shared.kit.module.net.http.HttpClientConfig;
import shared.kit.module.stats.tracker.log.AppLogger;

import com.ixnobex.feature.feedback.FeedbackApplication;
import com.ixnobex.feature.feedback.model.CheckUploadEntity;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import g.e.i_2;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 网络接口请求
 */
public final class FeedbackNetworkManager {
    public static String tag = "FeedbackNetworkManager";
    /**
     * Told the outcome of image uploads; replaced on every uploadFile call, null included.
     */
    public static IFeedbackUploadImg upLoadImage;
    /**
     * The file putFile sends; zipFile and uploadImg both write this one field, so putFile sends
     * whichever was set last.
     */
    public static File mFile;
    public static String host;
    public static String api;
    public static String path;
    public static String upLoadFileApi;
    /**
     * Compared against 1 before a put retry is scheduled; only zipFile resets it to 0.
     */
    public static int putfileRetryTime = 0;
    public static int getUploadPathRetryTime = 0;

    public static final FeedbackNetworkManager INSTANCE = new FeedbackNetworkManager();

    /**
     * Static accessor that lets the commit callback read tag; the argument is ignored.
     */
    public static final String access$getTag$p(FeedbackNetworkManager manager) {
        return tag;
    }

    public final String getHost() {
        return host;
    }

    public final void setHost(String host) {
        FeedbackNetworkManager.host = host;
    }

    public final String getApi() {
        return api;
    }

    public final void setApi(String api) {
        FeedbackNetworkManager.api = api;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        FeedbackNetworkManager.path = path;
    }

    public final IFeedbackUploadImg getUpLoadImage() {
        return upLoadImage;
    }

    public final void setUpLoadImage(IFeedbackUploadImg upLoadImage) {
        FeedbackNetworkManager.upLoadImage = upLoadImage;
    }

    public final String getUpLoadFileApi() {
        return upLoadFileApi;
    }

    public final void setUpLoadFileApi(String upLoadFileApi) {
        FeedbackNetworkManager.upLoadFileApi = upLoadFileApi;
    }

    public final int getPutfileRetryTime() {
        return putfileRetryTime;
    }

    public final void setPutfileRetryTime(int putfileRetryTime) {
        FeedbackNetworkManager.putfileRetryTime = putfileRetryTime;
    }

    public final int getGetUploadPathRetryTime() {
        return getUploadPathRetryTime;
    }

    public final void setGetUploadPathRetryTime(int getUploadPathRetryTime) {
        FeedbackNetworkManager.getUploadPathRetryTime = getUploadPathRetryTime;
    }

    /**
     * host also seeds the Retrofit service that FeedbackRequestApi builds once on first use, so it
     * has to be set before the first request; later changes do not reach that service.
     */
    public final void init(String host, String api, String upLoadFileApi, String path) {
        FeedbackNetworkManager.host = host;
        FeedbackNetworkManager.api = api;
        FeedbackNetworkManager.path = path;
        FeedbackNetworkManager.upLoadFileApi = upLoadFileApi;
    }

    /**
     * Blocks until the path request and the PUT finish, because getUploadPath and putFile run
     * their calls synchronously.
     */
    public final void zipFile(String defaultPLogPath, String pLogDirPath) {
        putfileRetryTime = 0;
        getUploadPathRetryTime = 0;
        // With either path empty, the counters are still reset but nothing is zipped or uploaded.
        if (!TextUtils.isEmpty(defaultPLogPath) && !TextUtils.isEmpty(pLogDirPath)) {
            Application application = FeedbackApplication.Companion.getApplication();
            String zipTempPath = application.getCacheDir().getAbsolutePath() + File.separator + "zip_temp";
            File zipTempDir = new File(zipTempPath);
            if (!zipTempDir.exists()) {
                zipTempDir.mkdirs();
            }

            try {
                // Copy the logs into the temp dir and zip them into a timestamped file in the cache dir
                i_2.S(zipTempDir);
                // Copies the log source into the temp dir, which is then zipped as a whole.
                FileUtils.copy(defaultPLogPath, zipTempDir.getAbsolutePath());
                File cacheDir = getCacheDir();
                // The name is the current time in milliseconds followed by PLog.zip, so each zip
                // gets its own file.
                String zipName = System.currentTimeMillis() + "PLog.zip";
                mFile = new File(cacheDir, zipName);
                String zipTempAbsolutePath = zipTempDir.getAbsolutePath();
                ZipCompressor.zip(zipTempAbsolutePath, mFile.getAbsolutePath());
                FileUtils.deleteFile(zipTempDir.getAbsolutePath());
                application = FeedbackApplication.Companion.getApplication();
                FileUtils.deleteFile(application.getCacheDir().getAbsolutePath());

                // Only a zip that still exists here starts the upload, with pLogDirPath becoming
                // the name part of the remote path.
                if (mFile.exists()) {
                    AppLogger.info(tag, "succ zip file ！");
                    getUploadPath(false, pLogDirPath);
                } else {
                    AppLogger.info(tag, "zip file not exists ！");
                }
            } catch (Exception e) {
                AppLogger.info(tag, "zipFile " + e);
            }
        }
    }

    /**
     * Fetches a put URL for a generated remote path and passes it to putFile. For images fileName
     * is ignored and a random UUID is used; for logs it is used as given, e.g. anm "x" and
     * fileName "abc" give tmp/recycle/1m/client/upload/x/feedback/abc.zip.
     */
    public final void getUploadPath(boolean isImage, String fileName) {
        // If "anm" is missing from the public params, string concatenation puts "null" into the
        // path.
        String aznm = (String) RequestParams.getAllPublicParams().get("anm");
        // Held in a mutable holder so the retry task receives the name actually used, including
        // the UUID for images.
        Ref.ObjectRef<String> fn = new Ref.ObjectRef<>();
        fn.element = fileName;
        String event = "";
        String path = "";
        FeedbackReporter reporter;
        if (isImage) {
            event = FeedbackReporter.INSTANCE.getImage();
            fn.element = UUID.randomUUID().toString();
            path = "tmp/recycle/1m/client/upload/" + aznm + "/feedback/" + fn.element + ".png";
        } else {
            event = FeedbackReporter.INSTANCE.getLogFile();
            path = "tmp/recycle/1m/client/upload/" + aznm + "/feedback/" + fn.element + ".zip";
        }

        try {
            FeedbackReporter.INSTANCE.reportUpload(FeedbackReporter.INSTANCE.getUploadPathStep(), FeedbackReporter.INSTANCE.getState(), FeedbackReporter.INSTANCE.getStart(), FeedbackReporter.INSTANCE.getType(), event);
            // upLoadFileApi is bound as the @Url, so it is resolved against the host the Retrofit
            // service was built with.
            Call<BaseRequestEntity<CheckUploadEntity>> call = FeedbackRequestApi.INSTANCE.getRequestApi().getUploadTempPath(upLoadFileApi, path);
            Response<BaseRequestEntity<CheckUploadEntity>> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                BaseRequestEntity<CheckUploadEntity> body = response.body();
                // Only a successful HTTP status, a non-null body and body.isSuccess() reach
                // putFile; every other outcome falls through to the failure report.
                if (body.isSuccess()) {
                    body = response.body();
                    String putUrl = ((CheckUploadEntity) body.getData()).getUrl_put();
                    AppLogger.debug(tag, "succ get upload path!");
                    putFile(isImage, putUrl, path);
                    reporter = FeedbackReporter.INSTANCE;
                    // Sent after putFile has finished, whatever putFile returned.
                    reporter.reportUpload(FeedbackReporter.INSTANCE.getUploadPathStep(), FeedbackReporter.INSTANCE.getState(), FeedbackReporter.INSTANCE.getSuccess(), FeedbackReporter.INSTANCE.getType(), event);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.info(tag, "getUploadPath " + e);
        }

        reporter = FeedbackReporter.INSTANCE;
        reporter.reportUpload(FeedbackReporter.INSTANCE.getUploadPathStep(), FeedbackReporter.INSTANCE.getState(), FeedbackReporter.INSTANCE.getFail(), FeedbackReporter.INSTANCE.getType(), event);
        // Schedule another attempt of the log upload after 5 seconds
        if (!isImage && (getUploadPathRetryTime <= 1)) {
            TaskExecutor.executeDelayed("", new GetUploadPathRetryTask(isImage, fn), 5000L);
        }

        // Images are never retried; the listener hears the failure with the generated remote path.
        if (isImage && upLoadImage != null) {
            upLoadImage.onUpload(false, path);
        }
    }

    /**
     * Stores the listener first, then either reports failure at once when host or the upload api
     * is empty, or hands the work to TaskExecutor. The task receives filePath before localFile,
     * the reverse of this method's parameter order.
     */
    public final void uploadFile(boolean isImage, String localFile, String filePath, IFeedbackUploadImg upLoadImage) {
        FeedbackNetworkManager.upLoadImage = upLoadImage;
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(upLoadFileApi)) {
            if (upLoadImage != null) {
                upLoadImage.onUpload(false, "");
            }
        } else {
            UploadFileTask task = new UploadFileTask(isImage, filePath, localFile);
            TaskExecutor.execute(task);
        }

    }

    /**
     * A non-empty path becomes mFile and getUploadPath runs on the caller's thread with a null
     * name, which the image branch replaces with a UUID.
     */
    public final void uploadImg(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            if (upLoadImage != null) {
                upLoadImage.onUpload(false, "");
            }
        } else {
            mFile = new File(filePath);
            getUploadPath(true, (String) null);
        }

    }

    /**
     * PUTs mFile, not a file named by the arguments, to putUrl; filePath is only the remote path
     * handed to the listener. Returns true only when the server answers 200.
     */
    public final boolean putFile(boolean isImage, String putUrl, String filePath) {
        File zipFile = mFile;
        // No file has been prepared yet, so nothing is sent and only an image listener is told.
        if (zipFile == null) {
            if (isImage && (upLoadImage != null)) {
                upLoadImage.onUpload(false, filePath);
            }

            return false;
        } else {
            FeedbackNetworkManager$putFile$body$1 body = new FeedbackNetworkManager$putFile$body$1(zipFile);
            String event;
            if (isImage) {
                event = FeedbackReporter.INSTANCE.getImage();
            } else {
                event = FeedbackReporter.INSTANCE.getLogFile();
            }

            FeedbackReporter reporter = FeedbackReporter.INSTANCE;
            reporter.reportUpload(FeedbackReporter.INSTANCE.getPutFileStep(), FeedbackReporter.INSTANCE.getState(), FeedbackReporter.INSTANCE.getStart(), FeedbackReporter.INSTANCE.getType(), event);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.Hk(putUrl);
            requestBuilder.c(body);
            Request request = requestBuilder.build();
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.b(60L, TimeUnit.SECONDS);
            httpClientBuilder.c(60L, TimeUnit.SECONDS);
            httpClientBuilder.d(300L, TimeUnit.SECONDS);
            HttpClientConfig.getInstance().configure(httpClientBuilder);
            OkHttpClient client = httpClientBuilder.build();

            try {
                okhttp3.Response response = client.newCall(request).execute();
                // Any other status, other 2xx codes included, is handled as a failure below.
                if (response != null && response.code() == 200) {
                    AppLogger.debug(tag, "succ put PLog file! " + putUrl);
                    // Log zips are deleted after a successful PUT; image files are kept.
                    if (!isImage) {
                        zipFile.delete();
                    }

                    if (isImage && (upLoadImage != null)) {
                        upLoadImage.onUpload(true, filePath);
                        reporter = FeedbackReporter.INSTANCE;
                        reporter.reportUpload(FeedbackReporter.INSTANCE.getPutFileStep(), FeedbackReporter.INSTANCE.getState(), FeedbackReporter.INSTANCE.getSuccess(), FeedbackReporter.INSTANCE.getType(), event);
                        return true;
                    }

                    reporter = FeedbackReporter.INSTANCE;
                    reporter.reportUpload(FeedbackReporter.INSTANCE.getPutFileStep(), FeedbackReporter.INSTANCE.getState(), FeedbackReporter.INSTANCE.getSuccess(), FeedbackReporter.INSTANCE.getType(), event);
                    return true;
                }
            } catch (IOException e) {
                AppLogger.info(tag, "putFile " + e);
            }

            // Schedule another attempt of the log upload after 5 seconds
            if (!isImage && putfileRetryTime <= 1) {
                TaskExecutor.executeDelayed("", new PutFileRetryTask(isImage, putUrl, filePath), 5000L);
            }

            // The failure is reported even while a log retry is pending.
            if (isImage && (upLoadImage != null)) {
                upLoadImage.onUpload(false, filePath);
            }

            reporter = FeedbackReporter.INSTANCE;
            reporter.reportUpload(FeedbackReporter.INSTANCE.getPutFileStep(), FeedbackReporter.INSTANCE.getState(), FeedbackReporter.INSTANCE.getFail(), FeedbackReporter.INSTANCE.getType(), event);
            return false;
        }
    }

    /**
     * Does nothing when host or api is empty; otherwise it reports the start and sends the request
     * whose callback continues with the log upload.
     */
    public final void commitFeedback(String des, String contactInfo, List<String> list) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(api)) {
            FeedbackReporter reporter = FeedbackReporter.INSTANCE;
            reporter.report(FeedbackReporter.INSTANCE.getCommitStep(), FeedbackReporter.INSTANCE.getState(), FeedbackReporter.INSTANCE.getStart());
            FeedbackRequest.Companion.newFeedbackRequest(des, contactInfo, list, new FeedbackNetworkManager$commitFeedback$1()).sendRequest();
        }

    }

    /**
     * Prefers the external cache dir and falls back to the internal one when the external one is
     * null, then returns its "cache" subdirectory, creating it if needed.
     */
    public final File getCacheDir() {
        Application application = FeedbackApplication.Companion.getApplication();
        File cacheDir = application.getExternalCacheDir();
        if (cacheDir == null) {
            application = FeedbackApplication.Companion.getApplication();
            cacheDir = application.getCacheDir();
        }

        StringBuilder builder = (new StringBuilder()).append(cacheDir.getAbsolutePath()).append(File.separator).append("cache");
        String cachePath = builder.toString();
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }
}
