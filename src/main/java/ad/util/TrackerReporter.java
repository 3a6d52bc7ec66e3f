/*
 * Fires tracking URLs for ad impressions, video progress points, clicks and rewards, each as an
 * asynchronous GET on a new OkHttpClient. Every report method passes its own name and a static
 * retry counter to sendTracker. A failed request goes to retryTracker, which re-runs the whole
 * report method of that name through dispatchTracker. A response of any status resets that counter
 * to 1. The counters are static, so all ads share a single count for each kind.
 */
package ad.util;

import android.text.TextUtils;

import com.torrono.sdk.response.AdContent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TrackerReporter {

    /**
     * Retry counters for each kind, starting at 1; dispatchTracker raises one after a retry and
     * resetRetryCount puts it back to 1.
     */
    public static int impressionRetries = 1;
    public static int videoImpressionRetries = 1;
    public static int video2ImpressionRetries = 1;
    public static int video5ImpressionRetries = 1;
    public static int video7ImpressionRetries = 1;
    public static int videoFImpressionRetries = 1;
    public static int clickRetries = 1;
    public static int rewardRetries = 1;

    public static void reportClicks(final AdContent adContent) {

        // Nothing is sent for a null ad or a null or empty tracker list; otherwise each URL is
        // sent once.
        if (adContent != null && !ListUtils.isNullOrEmpty(adContent.clickTrackers)) {
            for (String clickTracker : adContent.clickTrackers) {
                sendTracker(clickTracker, adContent, "reportClickTrackers", clickRetries);
            }

        }

    }


    public static void reportImpressions(AdContent adContent) {
        // Guarded by isImpressed, so the trackers go out only on the first call for a given
        // AdContent and later calls send nothing.
        if (adContent != null && !ListUtils.isNullOrEmpty(adContent.impTrackers)
                && !adContent.isImpressed) {
            for (int i = 0; i < adContent.impTrackers.size(); i++) {
                String impTrackerUrl = adContent.impTrackers.get(i);
                sendTracker(impTrackerUrl, adContent, "reportImpressions", impressionRetries);
            }
            // Set once all requests are queued, not once they succeed.
            adContent.isImpressed = true;
        }
    }

    public static void reportVideo2Impressions(AdContent adContent) {
        if (adContent != null && adContent.video != null && !ListUtils.isNullOrEmpty(adContent.video.imp2Trackers)) {
            for (String impTrackers : adContent.video.imp2Trackers) {
                sendTracker(impTrackers, adContent, "reportVideo2Impressions", video2ImpressionRetries);
            }
        }

    }

    public static void reportVideo5Impressions(AdContent adContent) {
        if (adContent != null && adContent.video != null && !ListUtils.isNullOrEmpty(adContent.video.imp5Trackers)) {
            for (String impTrackers : adContent.video.imp5Trackers) {
                sendTracker(impTrackers, adContent, "reportVideo5Impressions", video5ImpressionRetries);
            }
        }

    }

    public static void reportVideo7Impressions(AdContent adContent) {
        if (adContent != null && adContent.video != null && !ListUtils.isNullOrEmpty(adContent.video.imp7Trackers)) {
            for (String impTrackers : adContent.video.imp7Trackers) {
                sendTracker(impTrackers, adContent, "reportVideo7Impressions", video7ImpressionRetries);
            }
        }

    }


    public static void reportVideoFImpressions(AdContent adContent) {
        if (adContent != null && adContent.video != null && !ListUtils.isNullOrEmpty(adContent.video.impfTrackers)) {
            for (String impTrackers : adContent.video.impfTrackers) {
                sendTracker(impTrackers, adContent, "reportVideoFImpressions", videoFImpressionRetries);
            }
        }

    }


    public static void reportVideoImpressions(AdContent adContent) {

        if (adContent != null && adContent.video != null &&
                !ListUtils.isNullOrEmpty(adContent.video.impTrackers)) {
            for (String impTracker : adContent.video.impTrackers) {
                sendTracker(impTracker, adContent, "reportVideoImpressions", videoImpressionRetries);
            }
        }
    }


    public static void reportRewarded(AdContent adContent) {
        if (adContent != null && adContent.rewardInfo != null && !TextUtils.isEmpty(adContent.rewardInfo.rewardNotifyUrl)) {
            // A single notify URL, unlike the other kinds, which loop over a list.
            sendTracker(adContent.rewardInfo.rewardNotifyUrl, adContent, "rewarded", rewardRetries);
        }

    }


    /**
     * The count is captured when the request is queued and handed unchanged to retryTracker on
     * failure.
     */
    public static void sendTracker(String url, final AdContent adContent, final String name, final int retryCount) {


        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        // OkHttp calls onResponse for any HTTP status, errors included, so only network-level
        // failures lead to a retry.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                retryTracker(adContent, name, retryCount);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // reset retry count
                resetRetryCount(name);
            }
        });

    }

    //仅重试3次
    public static void retryTracker(AdContent adContent, String name, int retryCount) {
        // Counts 1 to 3 trigger another dispatch; a count of 4 or more ends the retries and resets
        // the counter, so a failure sent with count 4 is dropped.
        if (retryCount <= 3) {
            dispatchTracker(adContent, name, retryCount);
        } else {
            resetRetryCount(name);
        }

    }

    /**
     * Re-runs the report method for the given name, which resends every tracker of that kind for
     * the ad, then sets the counter to retryCount + 1. Because the report runs first, the resent
     * requests carry the counter's earlier value. An unknown name does nothing.
     */
    public static void dispatchTracker(AdContent adContent, String name, int retryCount) {

        switch (name) {
            case "reportImpressions":
                reportImpressions(adContent);
                impressionRetries = retryCount + 1;
                break;


            case "reportVideoImpressions":
                reportVideoImpressions(adContent);

                videoImpressionRetries = retryCount + 1;
                break;

            case "reportVideo2Impressions":
                reportVideo2Impressions(adContent);

                video2ImpressionRetries = retryCount + 1;
                break;

            case "reportVideo5Impressions":
                reportVideo5Impressions(adContent);

                video5ImpressionRetries = retryCount + 1;
                break;

            case "reportVideo7Impressions":
                reportVideo7Impressions(adContent);

                video7ImpressionRetries = retryCount + 1;
                break;
            case "reportVideoFImpressions":
                reportVideoFImpressions(adContent);

                videoFImpressionRetries = retryCount + 1;
                break;
            case "rewarded":

                reportRewarded(adContent);

                rewardRetries = retryCount + 1;
                break;
            case "reportClickTrackers":
                reportClicks(adContent);

                clickRetries = retryCount + 1;
                break;

        }
    }

    /**
     * Sets the named counter back to 1; unknown names are ignored.
     */
    public static void resetRetryCount(String name) {

        switch (name) {
            case "reportImpressions":
                impressionRetries = 1;
                break;
            case "reportVideoImpressions":

                videoImpressionRetries = 1;
                break;

            case "reportVideo2Impressions":

                video2ImpressionRetries = 1;
                break;

            case "reportVideo5Impressions":

                video5ImpressionRetries = 1;
                break;

            case "reportVideo7Impressions":
                video7ImpressionRetries = 1;
                break;
            case "reportVideoFImpressions":

                videoFImpressionRetries = 1;
                break;
            case "rewarded":

                rewardRetries = 1;
                break;
            case "reportClickTrackers":
                clickRetries = 1;
                break;

        }

    }


}
