/*
 * Counts request outcomes and timings per key in a SharedPreferences file and periodically uploads
 * them as one JSON batch. logNet hands each event to a LogNetTask on TaskExecutor. check records
 * when logging started, and once logIntervalTime seconds have passed it calls uploadLog. uploadLog
 * turns each stored entry into a Front, serializes the list with Gson, samples it by
 * logReportPercent, posts it, and then wipes the file. NetLog parses and writes the counters as a
 * ten-field comma string, and IntIgnoreZeroAdapter leaves zero counters out of the JSON.
 */
package com.ixnobex.feature.network.publish.config;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.lib.common.base.ContextHolder;
import app.lib.common.base.prefs.PrefsUtils;
import app.lib.common.base.thread.pool.TaskExecutor;
import app.lib.net.core.NetConfigHolder;
import app.lib.net.core.log.task.LogNetTask;
import app.lib.net.core.log.task.LogReportCallback;
import app.lib.net.core.log.task.LogReportRequest;
import app.lib.net.core.request.NetRequest;
import app.lib.net.core.request.ResponseParsers;
import app.lib.net.core.request.UrlUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetLogHelper {
    public static final String TAG = "NetLogHelper1";
    public static final String NET_LOG_PREF_NAME = "NET_LOG_PREF_NAME";
    public static final String KEY_FIRST_LOG_TIME = "KEY_FIRST_LOG_TIME";

    /**
     * Millisecond time of the first event since the last clear, mirrored in preferences under
     * KEY_FIRST_LOG_TIME; 0 means none has been recorded yet.
     */
    public long firstLogTime;
    public SharedPreferences preference;
    /**
     * Boxed zero that IntIgnoreZeroAdapter.write compares against with equals.
     */
    public static Integer INT_ZERO = Integer.valueOf(0);
    public static String appVer;

    /**
     * Returns the helper held in NetLog.instance, which is created when the NetLog class is first
     * initialized.
     */
    public static NetLogHelper getInstance() {
        return NetLog.instance;
    }

    public boolean isEnable() {
        return  NetConfigHolder.getAppNetConfig().isLogReportEnable();
    }

    public NetLogHelper() {
        // Reads the saved start time so the upload interval carries over when the helper is
        // created again.
        preference = PrefsUtils.getSharedPreferences(ContextHolder.getContext(), NET_LOG_PREF_NAME);
        firstLogTime = preference.getLong(KEY_FIRST_LOG_TIME, 0);
    }

    public void logNet(final String type, boolean isSucc, boolean isError, final long duration) {
        // An empty type is ignored. Otherwise the counting runs on TaskExecutor rather than the
        // caller's thread, and LogNetTask receives this helper together with the flags and
        // duration.
        if (TextUtils.isEmpty(type)) return;
        TaskExecutor.execute(new LogNetTask(this,type, isError, isSucc, duration));
    }

    private String getAppVer() {
        return "";
    }

    /**
     * The first call after a clear only records and commits the time. Later calls upload once the
     * elapsed milliseconds exceed logIntervalTime * 1000; for example, an interval of 600 needs
     * more than 600000 ms.
     */
    public final void check() {
        if (firstLogTime == 0) {
            firstLogTime = System.currentTimeMillis();
            preference.edit().putLong(KEY_FIRST_LOG_TIME, firstLogTime).commit();
        } else {
            if (System.currentTimeMillis() - firstLogTime > (NetConfigHolder.getAppNetConfig().getLogIntervalTime() * 1000)) {
                uploadLog();
            }
        }
    }

    private void uploadLog() {
            Map<String, ?> all = preference.getAll();

            // With nothing stored there is nothing to send, and this early return also skips
            // clear.
            if (all == null || all.isEmpty()) {
                return;
            }

            List<Front> list = new ArrayList<>();

            String appVer = getAppVer();
            for (String key : all.keySet()) {
                // The start time shares the file with the counters but is not a counter, so it is
                // left out of the batch.
                if (KEY_FIRST_LOG_TIME.equals(key)) continue;
                String value = preference.getString(key, null);
                list.add(new Front(key, appVer,value));
            }

            String tickData = null;
            try {
                Gson mGson = new Gson();
                tickData = mGson.toJson(list);
                if (NetConfigHolder.getAppNetConfig().isEnableDebug()) {
                    Log.e(TAG, "uploadLog: " + tickData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Data is sent only when serialization succeeded and the sampling draw keeps it. clear
            // runs either way, so a dropped batch is lost and the next check starts a new
            // interval.
            if (tickData != null && !discard()) {
                reportToServer(tickData);
            }
            clear();
    }

    // sampling: a report is kept with a chance of about logReportPercent percent
    private boolean discard() {
        // val is spread evenly over 1 to 100. With logReportPercent 30, the values 31 to 100
        // discard the batch, so about 70% of batches are dropped.
        int ram = NetConfigHolder.getAppNetConfig().getLogReportPercent();
        int val = (int)(Math.random()*100)+ 1;
        if (NetConfigHolder.getAppNetConfig().isEnableDebug()) {
            Log.e(TAG, "discard:" + (val > ram) +" ram = " + ram + " val = " + val);
        }

        return val> ram;
    }

    /**
     * Builds a NetRequest with method code 2, caching off, a URL made by UrlUtils.join from the
     * configured host and api, and params tickbat=1 and tickdata=the JSON. LogReportRequest sends
     * it, and LogReportCallback receives the result.
     */
    private void reportToServer(String tickData) {
        if (TextUtils.isEmpty(tickData)) return;
        NetRequest.Builder request = new NetRequest.Builder<>();
        request.setMethod(2);
        AppNetConfig config = NetConfigHolder.getAppNetConfig();
        request.setUrl(UrlUtils.join(config.getLogReportHost(), config.getLogReportApi()));
        request.setCallback(new LogReportCallback(this));
        request.setUseCache(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("tickbat", "1");
        params.put("tickdata", tickData);
        request.setParams(params);
        request.setParser(ResponseParsers.getDefault());

        new LogReportRequest(this, request).sendRequest();

    }

    /**
     * Empties the whole file, including KEY_FIRST_LOG_TIME, and resets the in-memory time to 0, so
     * the next check records a fresh start time.
     */
    private void clear() {
        firstLogTime = 0;
        SharedPreferences.Editor edit = preference.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Ten request counters for one key. They are serialized under their SerializedName names and
     * converted to and from the comma string that the preferences hold.
     */
    public static class NetLog {

        /**
         * Gson skips static fields by default, so this shared helper never appears in the uploaded
         * JSON.
         */
        public static NetLogHelper instance = new NetLogHelper();

        @SerializedName("sum_fail")
        @JsonAdapter(value = IntIgnoreZeroAdapter.class)
        public int sum_fail;

        @SerializedName("sum_succ")
        @JsonAdapter(value = IntIgnoreZeroAdapter.class)
        public int sum_succ;

        @SerializedName("sum_error")
        @JsonAdapter(value = IntIgnoreZeroAdapter.class)
        public int sum_error;

        @SerializedName("sum_rt200")
        @JsonAdapter(value = IntIgnoreZeroAdapter.class)
        public int sum_rt200;

        @SerializedName("sum_rt500")
        @JsonAdapter(value = IntIgnoreZeroAdapter.class)
        public int sum_rt500;

        @SerializedName("sum_rt1000")
        @JsonAdapter(value = IntIgnoreZeroAdapter.class)
        public int sum_rt1000;

        @SerializedName("sum_rt2000")
        @JsonAdapter(value = IntIgnoreZeroAdapter.class)
        public int sum_rt2000;

        @SerializedName("sum_rt5000")
        @JsonAdapter(value = IntIgnoreZeroAdapter.class)
        public int sum_rt5000;

        @SerializedName("sum_rtmore")
        @JsonAdapter(value = IntIgnoreZeroAdapter.class)
        public int sum_rtmore;

        @SerializedName("pv")
        @JsonAdapter(value = IntIgnoreZeroAdapter.class)
        public int pv;


        /**
         * An error adds to pv but not to succ, fail or any timing bucket.
         */
        public void setError() {
            pv++;
            sum_error++;
        }

        /**
         * Buckets use strict greater-than, so each one is named by its upper bound: 200 ms goes to
         * sum_rt200, 201 to sum_rt500, 2500 to sum_rt5000 and 5001 to sum_rtmore.
         */
        public void setSucc(boolean isSucc, long duration) {
            pv++;
            if (isSucc) {
                sum_succ++;
            } else {
                sum_fail++;
            }
            if (duration > 5000) {
                sum_rtmore++;
            } else if (duration > 2000) {
                sum_rt5000++;
            } else if (duration > 1000) {
                sum_rt2000++;
            } else if (duration > 500) {
                sum_rt1000++;
            } else if (duration > 200) {
                sum_rt500++;
            } else {
                sum_rt200++;
            }
        }

        /**
         * Fields are read in the order toArrayString writes them. Empty input leaves every counter
         * at 0. A bad number or too few fields stops parsing at that point and keeps the fields
         * already set, while extra fields are ignored.
         */
        public NetLog(String arrayString) {
            if (TextUtils.isEmpty(arrayString)) {
                return;
            }
            String[] split = arrayString.split(",");
            try {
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
            } catch (Exception ignored) {
            }

        }

        /**
         * Writes the counters in the fixed order the constructor parses; three fast successes, two
         * of them 200 ms or less, give 0,3,0,2,1,0,0,0,0,3.
         */
        public String toArrayString() {
            return String.format("%d,%d,%d,%d,%d,%d,%d,%d,%d,%d", sum_fail, sum_succ, sum_error, sum_rt200, sum_rt500, sum_rt1000, sum_rt2000, sum_rt5000, sum_rtmore, pv);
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
     * Adds apikey, taken from the preference key, and ver to the counters, so each JSON entry
     * names what it counts.
     */
    public static class Front extends NetLog {
        @SerializedName("apikey")
        public String apikey;

        @SerializedName("ver")
        public String ver;

        public Front(String apikey,String ver, String arrayString) {
            super(arrayString);
            this.apikey = apikey;
            this.ver = ver;
        }
    }

    /**
     * Attached to each counter through JsonAdapter. It writes 0 as null and reads null back as 0.
     * Because the plain new Gson() in uploadLog does not serialize nulls, zero counters are left
     * out of the upload entirely.
     */
    public static class IntIgnoreZeroAdapter extends TypeAdapter<Integer> {
        @Override
        public Integer read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return 0;
            }

            return reader.nextInt();
        }

        @Override
        public void write(JsonWriter writer, Integer value) throws IOException {
            if (value == null || value.equals(INT_ZERO)) {
                writer.nullValue();
            } else {
                writer.value(value);
            }
        }
    }


}
