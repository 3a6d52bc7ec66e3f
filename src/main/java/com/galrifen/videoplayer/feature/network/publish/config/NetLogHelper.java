/*
 * Counts request outcomes and response-time buckets per API key, stores them in SharedPreferences,
 * and periodically uploads them as JSON. logNet runs a background task that reads the key's
 * comma-separated counter string, updates it through NetLog, writes it back and then calls
 * check(). check() either starts the time window or, once the configured interval has passed,
 * calls uploadLog. uploadLog turns every stored key into a Front entry, keeps or drops the batch
 * by the configured percentage, posts it, and clears all stored counters. The shared preference
 * file and firstLogTime are the state that links these steps, and getInstance returns the single
 * instance held in NetLog.instance.
 */
package com.galrifen.videoplayer.feature.network.publish.config;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import lib.core.modules.network.request.api.ApiRequest;
import lib.core.modules.network.request.api.UrlBuilder;
import lib.core.modules.network.request.api.ParamSigner;
import lib.core.modules.network.request.api.builder.RequestBuilder;
import lib.core.modules.network.request.api.callback.ResponseCallback;
import lib.core.modules.network.request.NetConfigProvider;
import app.common.AppHolder;
import app.common.prefs.PrefsUtils;
import lib.core.modules.common.app.thread.task.TaskRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class NetLogHelper {
    public static final String TAG = "NetLogHelper1";
    public static final String NET_LOG_PREF_NAME = "NET_LOG_PREF_NAME";
    public static final String KEY_FIRST_LOG_TIME = "KEY_FIRST_LOG_TIME";
    /**
     * One file holds both the per-key counter strings and the long value under KEY_FIRST_LOG_TIME.
     */
    public SharedPreferences preference = PrefsUtils.getSharedPreferences(AppHolder.getContext(), NET_LOG_PREF_NAME);
    /**
     * Zero means no window has started yet. The value is persisted under KEY_FIRST_LOG_TIME, so
     * the window survives restarts.
     */
    public long firstLogTime; // 首次日志记录时间
    public static String appVer;
    /**
     * Boxed zero used with equals() by IntIgnoreZeroAdapter.write.
     */
    public static Integer INT_ZERO = 0;

    public static class NetLog {

        /**
         * The singleton is created when NetLog is first initialized, either through getInstance or
         * the first new NetLog in logNet.
         */
        public static NetLogHelper instance = new NetLogHelper();

        /**
         * Each counter uses IntIgnoreZeroAdapter, which writes 0 as null. With Gson's default of
         * not serializing nulls, zero counters are left out of the uploaded JSON.
         */
        @SerializedName("sum_fail")
        @JsonAdapter(IntIgnoreZeroAdapter.class)
        public int sum_fail;// 个数
        @SerializedName("sum_succ")
        @JsonAdapter(IntIgnoreZeroAdapter.class)
        public int sum_succ;
        @SerializedName("sum_error")
        @JsonAdapter(IntIgnoreZeroAdapter.class)
        public int sum_error;
        @SerializedName("sum_rt200")
        @JsonAdapter(IntIgnoreZeroAdapter.class)
        public int sum_rt200;  // rt <= 200
        @SerializedName("sum_rt500")
        @JsonAdapter(IntIgnoreZeroAdapter.class)
        public int sum_rt500; // 200 < rt <= 500
        @SerializedName("sum_rt1000")
        @JsonAdapter(IntIgnoreZeroAdapter.class)
        public int sum_rt1000; // 500 < rt <= 1000
        @SerializedName("sum_rt2000")
        @JsonAdapter(IntIgnoreZeroAdapter.class)
        public int sum_rt2000; // 1000 < rt <= 2000
        @SerializedName("sum_rt5000")
        @JsonAdapter(IntIgnoreZeroAdapter.class)
        public int sum_rt5000; // 2000 < rt <= 5000
        @SerializedName("sum_rtmore")
        @JsonAdapter(IntIgnoreZeroAdapter.class)
        public int sum_rtmore; // rt > 5000
        @SerializedName("pv")
        @JsonAdapter(IntIgnoreZeroAdapter.class)
        public int pv;

        /**
         * Field positions must match toArrayString. A null or empty string gives all zeros. A
         * malformed string keeps the fields parsed before the failure and leaves the rest at 0,
         * e.g. "3,5" sets sum_fail=3, sum_succ=5, then split[2] throws and is swallowed.
         */
        public NetLog(String serializeStr) {
            if (!TextUtils.isEmpty(serializeStr)) {
                try {
                    String[] split = serializeStr.split(",");
                    sum_fail = Integer.valueOf(split[0]);
                    sum_succ = Integer.valueOf(split[1]);
                    sum_error = Integer.valueOf(split[2]);
                    sum_rt200 = Integer.valueOf(split[3]);
                    sum_rt500 = Integer.valueOf(split[4]);
                    sum_rt1000 = Integer.valueOf(split[5]);
                    sum_rt2000 = Integer.valueOf(split[6]);
                    sum_rt5000 = Integer.valueOf(split[7]);
                    sum_rtmore = Integer.valueOf(split[8]);
                    pv = Integer.valueOf(split[9]);
                } catch (Exception ignore) {
                }
            }
        }

        /**
         * An error counts toward pv but adds to no response-time bucket.
         */
        public void setError() {
            ++pv;
            ++sum_error;
        }

        /**
         * Buckets use upper-inclusive bounds. For example, rt=500 lands in sum_rt500, rt=501 in
         * sum_rt1000, and rt=5001 in sum_rtmore; zero or negative rt falls into sum_rt200.
         */
        public void setSucc(boolean success, long rt) {
            ++pv;
            if (success) {
                ++sum_succ;
            } else {
                ++sum_fail;
            }

            if (rt > 5000) {
                ++sum_rtmore;
            }  else if (rt > 2000) {
                ++sum_rt5000;
            } else if (rt > 1000) {
                ++sum_rt2000;
            } else if (rt > 500) {
                ++sum_rt1000;
            } else if (rt > 200) {
                ++sum_rt500;
            } else {
                ++sum_rt200;
            }
        }

        /**
         * Produces the ten-field form stored per API key, in the same order the constructor
         * parses.
         */
        public String toArrayString() {
            return String.format("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d", sum_fail, sum_succ, sum_error, sum_rt200, sum_rt500, sum_rt1000, sum_rt2000,sum_rt5000,sum_rtmore,pv);
        }

        @Override
        public String toString() {
            return "NetLog{" +
                    "sum_fail=" + sum_fail +
                    ", sum_succ=" + sum_succ +
                    ", sum_error=" + sum_error +
                    ", sum_rt200=" + sum_rt200 +
                    ", sum_rt500=" + sum_rt500 +
                    ", sum_rt1000=" + sum_rt1000 +
                    ", sum_rt2000=" + sum_rt2000 +
                    ", sum_rt5000=" + sum_rt5000 +
                    ", sum_rtmore=" + sum_rtmore +
                    ", pv=" + pv +
                    '}';
        }
    }

    /**
     * Upload record: the stored counters plus the API key and version, serialized as "apikey" and
     * "ver".
     */
    public static class Front extends NetLog {

        @SerializedName("apikey")
        public String apikey;
        @SerializedName("ver")
        public String ver;

        public Front(String apikey, String ver, String serializeStr) {
            super(serializeStr);
            this.apikey = apikey;
            this.ver = ver;
        }
    }

    /**
     * Restores the window start saved by check(), or 0 if none was saved.
     */
    public NetLogHelper() {
        firstLogTime = preference.getLong(KEY_FIRST_LOG_TIME, 0);
    }

    /**
     * Empty keys are ignored. When error is true, success and rt are not used.
     */
    public void logNet(final String apiKey, final boolean success, final boolean error, final long rt) {
        if (TextUtils.isEmpty(apiKey)) {
            return;
        }

        // Each call does a read, update and write of one key on a TaskRunner thread instead of the
        // caller's thread.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                String netStr = null;
                NetLog netLog;
                // A key not seen before yields null, and NetLog then starts from all zeros.
                if (preference.contains(apiKey)) {
                    netStr = preference.getString(apiKey, null);
                }
                netLog = new NetLog(netStr);
                if (error) {
                    netLog.setError();
                } else {
                    netLog.setSucc(success, rt);
                }

                SharedPreferences.Editor editor = preference.edit();
                String s = netLog.toArrayString();
                editor.putString(apiKey, s);
                // commit() writes synchronously, so the updated counter is already stored when
                // check() may read everything through getAll in uploadLog.
                editor.commit();
                if (NetConfigProvider.getConfig().isEnableDebug()) {
                    Log.e(TAG, netLog.toString() + " apiKey = " + apiKey);
                }
                check();
            }
        });
    }

    private void check() {
        // The first logged call only starts the window and never uploads.
        if (firstLogTime == 0) {
            firstLogTime = System.currentTimeMillis();
            preference.edit().putLong(KEY_FIRST_LOG_TIME, firstLogTime).commit();
        } else {
            long timeInterval = (System.currentTimeMillis() - firstLogTime);
            // The interval is configured in seconds. For example, logIntervalTime=300 uploads once
            // more than 300000 ms have passed since firstLogTime.
            if (timeInterval > NetConfigProvider.getConfig().getLogIntervalTime() * 1000) {
                uploadLog();
            }
        }
    }

    private void clear() {
        firstLogTime = 0;
        SharedPreferences.Editor editor = preference.edit();
        editor.clear();
        editor.commit();
    }

    private void uploadLog() {
        // getAll also returns the KEY_FIRST_LOG_TIME long, which is why the loop skips that key
        // before calling getString.
        Map<String, ?> all = preference.getAll();
        if (all == null || all.isEmpty()) {
            return;
        }

        List<Front> netLogList = new ArrayList<>();
        String appVer = getAppVer();
        for (String key : all.keySet()) {
            if (KEY_FIRST_LOG_TIME.equals(key)) {
                continue;
            }
            String serializeStr = preference.getString(key, null);
            netLogList.add(new Front(key, appVer, serializeStr));
        }

        String content = null;
        try {
            content = new Gson().toJson(netLogList);
            if (NetConfigProvider.getConfig().isEnableDebug()) {
                Log.e(TAG, "uploadLog: " + content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If serialization fails, nothing is sent, but clear() below still runs.
        if (content != null) {
            if (!discard()) { // 本次不上传
                reportToServer(content);
            }
        }
        // Counters and the window are reset whether the batch was sent, discarded or failed to
        // serialize. The request is not awaited, so a failed upload also loses the batch.
        clear();
    }

    /**
     * Returns an empty string, so every Front is sent with ver "".
     */
    private String getAppVer() {
        return "";
    }

    /**
     * val falls in 1..100, and the batch is dropped when val exceeds the percentage. With 30,
     * values 1–30 are sent (about 30% of batches); 0 drops every batch and 100 sends every batch.
     */
    private boolean discard() {
        double random = Math.random() * 100;
        int ram = NetConfigProvider.getConfig().getLogReportPercent();
        int val = (int) random + 1;
        if (NetConfigProvider.getConfig().isEnableDebug()) {
            Log.e(TAG, "discard:" + (val > ram ? "true" : "false") + " ram = " + ram +" val = " + val);
        }
        return val > ram;
    }

    /**
     * Reads the config flag; logNet does not check it itself.
     */
    public boolean isEnable() {
        return NetConfigProvider.getConfig().isLogReportEnable();
    }

    private void reportToServer(String logInfo) {
        if (TextUtils.isEmpty(logInfo)) {
            return;
        }

        RequestBuilder<Void> builder = new RequestBuilder<>();
        builder.setMethod(2);
        AppNetConfig netConfig = NetConfigProvider.getConfig();
        // The host and api come from configLogReport, which rejected empty values.
        builder.setUrl(UrlBuilder.build(netConfig.getLogReportHost(), netConfig.getLogReportApi()));
        builder.setCallback(new ResponseCallback<Void>() {
            @Override
            public void onResponseSuccess(Void response, Object tag, boolean isCache) {
                if (NetConfigProvider.getConfig().isEnableDebug()) {
                    Log.e(TAG, "onResponseSuccess: upload success");
                }
            }

            @Override
            public void onResponseFailure(Exception response, Object tag) {
                if (NetConfigProvider.getConfig().isEnableDebug()) {
                    Log.e(TAG, "onResponseFailure: upload fail");
                }
            }
        });
        // Caching is disabled for this one-off statistics post.
        builder.setCacheEnabled(false);
        HashMap<String, String> hashMap = new HashMap<>();
        // The JSON batch is sent as the "tickdata" parameter, alongside "tickbat" set to "1".
        hashMap.put("tickbat", "1");
        hashMap.put("tickdata", logInfo);
        builder.setParams(hashMap);
        builder.setSigner(ParamSigner.create());
        new ApiRequest<Void>(builder) {
            @Override
            public Void parseResponse(Response response, String resp) {
                return null;
            }
        }.sendRequest();
    }

    public static NetLogHelper getInstance() {
        return NetLog.instance;
    }

    /**
     * Maps 0 and null to JSON null on write, and JSON null back to 0 on read, so an omitted or
     * null counter becomes 0.
     */
    public static class IntIgnoreZeroAdapter extends TypeAdapter<Integer> {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            if (value == null || value.equals(INT_ZERO)) {
                out.nullValue();
            } else {
                out.value(value.intValue());
            }
        }

        @Override
        public Integer read(JsonReader reader) throws IOException {
            if(reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return 0;
            }
            return reader.nextInt();
        }
    }
}
