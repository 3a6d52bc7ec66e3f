/*
 * Fetches timed comment batches for the movie currently playing, in windows that run ahead of the
 * playback position, and hands them to a DanmakuSource. The lifecycle calls onStart, onPause,
 * onResume, onSeek and onStop schedule requestRunnable on a shared static Handler. Each response
 * is parsed, stripped of items already delivered by the previous overlapping batch, and passed to
 * loadDanmakuData. The next request is then scheduled from how much playback time the request
 * itself took. sendDanmaku posts a user comment and records the outcome in the "danmaku_send"
 * editor, and cacheAllDanmaku loads one whole-movie batch on a background thread.
 */
package app.danmaku;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.exoplayer.ext.feature.R;

import app.util.toast.ToastUtils;
import app.media.api.MovieRequest;
import app.net.client.NetClient.ResponseCallback;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import player.control.util.Logger;
import player.control.util.PrefStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DanmakuLoader {

    /**
     * Log tag; it is also used by the static cacheAllDanmaku, so it must stay static.
     */
    public static final String TAG = "QT_" + DanmakuLoader.class.getSimpleName();

    public Context context;
    public DanmakuSource playerProvider;
    /**
     * The Handler and the timing fields below are static, so every loader instance shares one
     * queue and one schedule; a new loader's constructor rewrites the shared delays.
     */
    public static Handler handler = new Handler();
    /**
     * Full request period in milliseconds; replaced by the stored preference when that is at least
     * 10000.
     */
    public static long defaultDelayTime = 60 * 1000;
    /**
     * Wait before the next request: half the period for the first batch, the full period after
     * that (see onResponseSuccess).
     */
    public static long delayTime = defaultDelayTime / 2;
    /**
     * Time left until the next request; onPause shrinks it by the playback elapsed since
     * scheduling, and onResume resumes with what remains.
     */
    public static long NEXT_REQUEST_DELAYED_TIME = delayTime;
    public String movieId;
    public String sourceId;
    /**
     * True while a request is outstanding; onPause and onResume do nothing then, so the response
     * callback alone owns the reschedule.
     */
    public boolean requesting = false;
    /**
     * 0 means the next request starts at the current position; any higher count makes it start
     * half a period ahead.
     */
    public int requestNum = 0;
    /**
     * Set to 1 by onStart, onResume and onSeek, to 2 by onPause, and to 0 by reset; onPause and
     * onResume use it to ignore repeated calls.
     */
    public int state = 0;
    /**
     * Playback position when the current request was sent, used to measure how long the response
     * took in video time.
     */
    public long startRequestPos = 0;
    /**
     * Playback position when the pending request was scheduled, used by onPause to measure elapsed
     * time.
     */
    public long startKeepTimePos = 0;
    /**
     * Unfiltered previous response; filterDanmakuList compares against it to drop repeats.
     */
    public DanmakuData prevDanmakuList = null;

    public DanmakuLoader(Context ctx, String id, DanmakuSource p, String s) {

        this.context = ctx;
        this.movieId = id;
        this.playerProvider = p;
        this.sourceId = s;
        // A delay_time saved by an earlier response only takes effect here, when a new loader is
        // built.
        long danmakuDelayTime = PrefStore.getLong("danmaku_delay_time");
        if (danmakuDelayTime >= 10000L) {
            defaultDelayTime = danmakuDelayTime;
        }
        delayTime = defaultDelayTime / 2;

    }

    public void onPause() {

        Logger.d(TAG, "onPause isRequesting = " + requesting + " NEXT_REQUEST_DELAYED_TIME = " + NEXT_REQUEST_DELAYED_TIME);
        if (!requesting) {
            // A second pause in a row would subtract the same elapsed time twice.
            if (state == 2) return;
            state = 2;

            handler.removeCallbacks(requestRunnable);
            long currTime = playerProvider.getCurrPos();
            // Example: 30000 ms scheduled at position 100000 and paused at 112000 leaves 30000 -
            // 12000 = 18000 ms.
            NEXT_REQUEST_DELAYED_TIME = NEXT_REQUEST_DELAYED_TIME - (currTime - startKeepTimePos);
            Logger.d(TAG, "onPause currTime = " + currTime + " startKeepTimePos = " + startKeepTimePos + " NEXT_REQUEST_DELAYED_TIME = " + NEXT_REQUEST_DELAYED_TIME);
        }

    }

    public void onResume() {

        Logger.d(TAG, "onResume isRequesting = " + requesting + " NEXT_REQUEST_DELAYED_TIME = " + NEXT_REQUEST_DELAYED_TIME);
        if (!requesting) {
            if (state == 1) return;
            state = 1;

            // Clamps a stale or overdrawn remainder back to one wait, for example after a pause
            // longer than the wait.
            if (NEXT_REQUEST_DELAYED_TIME > delayTime || NEXT_REQUEST_DELAYED_TIME < 0) {
                NEXT_REQUEST_DELAYED_TIME = delayTime;
            }
            handler.removeCallbacks(requestRunnable);
            // Resumed requests count as follow-ups, so they ask for the window half a period
            // ahead.
            requestNum++;
            startKeepTimePos = playerProvider.getCurrPos();
            handler.postDelayed(requestRunnable, NEXT_REQUEST_DELAYED_TIME);
            Logger.d(TAG, "onResume NEXT_REQUEST_DELAYED_TIME = " + NEXT_REQUEST_DELAYED_TIME + " startKeepTimePos = " + startKeepTimePos);
        }

    }

    /**
     * Begins a fresh cycle: clears state and the previous batch, then requests at once from the
     * current position.
     */
    public void onStart() {

        Logger.d(TAG, "onStart");
        reset();
        prevDanmakuList = null;
        startKeepTimePos = playerProvider.getCurrPos();
        handler.post(requestRunnable);
        state = 1;

    }

    /**
     * prevDanmakuList is kept here; only onStart and onSeek clear it.
     */
    public void onStop() {

        Logger.d(TAG, "onStop");
        if (handler != null) {
            handler.removeCallbacks(requestRunnable);
        }
        reset();

    }

    /**
     * Restarts the cycle at the seek target after 200 ms and forgets the previous batch, since its
     * window no longer relates to the new position.
     */
    public void onSeek(int msec, boolean fromSeek) {

        Logger.d(TAG, "onSeek mesc = " + msec);
        if (handler != null) {
            handler.removeCallbacks(requestRunnable);
        }
        // reset sets state to 0, so the prior value is saved to keep a paused loader from counting
        // as running.
        int temp = state;
        reset();
        prevDanmakuList = null;
        startKeepTimePos = msec;
        Logger.d(TAG, "onSeek startKeepTimePos = " + startKeepTimePos);
        handler.postDelayed(requestRunnable, 200);
        if (temp != 2) {
            state = 1;
        }

    }

    /**
     * Returns the shared timing to the first-request values; requestNum 0 makes the next request
     * start at the current position.
     */
    public final void reset() {

        handler.removeCallbacks(requestRunnable);
        startRequestPos = 0;
        startKeepTimePos = 0;
        delayTime = defaultDelayTime / 2;
        NEXT_REQUEST_DELAYED_TIME = delayTime;
        requesting = false;
        requestNum = 0;
        state = 0;

    }

    /**
     * A single instance, so removeCallbacks can cancel whatever post is pending.
     */
    public Runnable requestRunnable = new Runnable() {

        @Override
        public void run() {
            requestDanmakuData();
        }

    };

    /**
     * Sends one request for a window of defaultDelayTime. Example with a 60000 ms period at
     * position 200000: the first request asks 200000 to 260000, later ones 230000 to 290000.
     */
    public void requestDanmakuData() {

        // Without a source there is no position to request from, so nothing is scheduled.
        if (playerProvider == null) return;
        startRequestPos = playerProvider.getCurrPos();
        Logger.d(TAG, "getDanmakuData startRequestPos = " + startRequestPos + " movieId = " + movieId);
        requesting = true;
        long currPos = playerProvider.getCurrPos();
        long startTime = 0;
        if (requestNum == 0) {
            startTime = currPos;
        } else {
            startTime = currPos + (defaultDelayTime / 2);
        }

        Logger.d(TAG, "getDanmakuData start_time = " + startTime + " currPos = " + currPos + " requestNum = " + requestNum);
        ResponseCallback<String> listener = new ResponseCallback<String>() {

            @Override
            public void onResponseSuccess(String res, Object obj, boolean fromCache) {
                Logger.d(TAG, "getDanmakuData onResponseSuccess res = " + res);
                // Any parse failure is caught below, and this batch is still delivered and
                // scheduling still continues.
                DanmakuData danmakuList = new DanmakuData();

                try {
                    JSONObject data = new JSONObject(res);
                    String status = data.optString("status");
                    if ("1".equals(status)) {
                        danmakuList.width = data.optInt("size");
                        danmakuList.height = data.optInt("total");
                        danmakuList.startMs = data.optLong("start_time");
                        danmakuList.endMs = data.optLong("end_time");

                        // A server-sent period of at least 10000 ms is stored for the next loader
                        // and does not change this one.
                        long delay_time = data.optLong("delay_time");
                        if (delay_time >= 10000L) {
                            PrefStore.putLong("danmaku_delay_time", delay_time);
                        }
                        HashMap<String, DanmakuItem> newList = new HashMap<>();

                        JSONArray jsonArr = data.optJSONArray("data");
                        int max = jsonArr.length();
                        for (int i = 0; i < max; i++) {
                            try {
                                JSONObject jsonObject = jsonArr.getJSONObject(i);

                                // Entries whose msg is JSON null are skipped; an entry with no msg
                                // key throws and is skipped by the inner catch.
                                if (jsonObject == null || jsonObject.get("msg").equals(null)) continue;

                                // The JSON id goes into text, which is the map key, so entries
                                // repeating an id keep only the last one.
                                DanmakuItem tar = new DanmakuItem();
                                tar.text = jsonObject.optString("id");
                                tar.timeMs = jsonObject.optLong("offset_time");
                                tar.author = jsonObject.optString("msg");
                                tar.mode = jsonObject.optInt("role");
                                if (tar.author != null) {
                                    newList.put(tar.text, tar);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        danmakuList.items = newList;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (playerProvider == null) return;
                if (handler == null) return;

                int currStatus = playerProvider.getCurrStatus();
                // For any source status other than 3 or 4 the cycle stops; 4 still loads this
                // batch but schedules nothing.
                if (currStatus != 3 && currStatus != 4) {
                    reset();
                    return;
                }
                if (prevDanmakuList != null) {
                    Logger.d(TAG, "getDanmakuData prevDanmakuList = " + prevDanmakuList.items + " prevStartTime = " + prevDanmakuList.startMs + " prevEndTime = " + prevDanmakuList.endMs);
                }
                DanmakuData currDanmakuList = filterDanmakuList(danmakuList);
                // The unfiltered batch is kept, so the next filter compares against everything
                // this response held.
                prevDanmakuList = danmakuList;
                Logger.d(TAG, "getDanmakuData currDanmakuList = " + currDanmakuList.items);
                playerProvider.loadDanmakuData(currDanmakuList);

                // requestNum is 0 only for the first request since a reset, which is followed by a
                // half-period wait.
                if (requestNum == 0) {
                    delayTime = defaultDelayTime / 2;
                } else if (requestNum >= 1) {
                    delayTime = defaultDelayTime;
                }
                Logger.d(TAG, "getDanmakuData GET_DATA_DELAYED_TIME = " + delayTime + " requestNum = " + requestNum);

                long currPos = playerProvider.getCurrPos();
                long startRequest = startRequestPos;
                // Playback time consumed while the request was in flight.
                long usedVideoTime = currPos - startRequest;
                Logger.d(TAG, "getDanmakuData currPos = " + currPos + " startRequestPos = " + startRequest + " usedVideoTime = " + usedVideoTime);

                // If the response took as long as the wait, the next request is sent at once from
                // the current position, since reset makes it a first request.
                if (usedVideoTime >= delayTime) {
                    reset();
                    NEXT_REQUEST_DELAYED_TIME = 0;
                    if (currStatus == 3) {
                        startKeepTimePos = playerProvider.getCurrPos();
                        handler.post(requestRunnable);
                    }
                } else {
                    // Otherwise only the remainder is waited. Example: a 60000 ms wait with 2000
                    // ms used schedules the next request in 58000 ms.
                    NEXT_REQUEST_DELAYED_TIME = delayTime - usedVideoTime;
                    handler.removeCallbacks(requestRunnable);
                    if (currStatus == 3) {
                        requestNum++;
                        startKeepTimePos = playerProvider.getCurrPos();
                        handler.postDelayed(requestRunnable, NEXT_REQUEST_DELAYED_TIME);
                    }
                }

                Logger.d(TAG, "getDanmakuData NEXT_REQUEST_DELAYED_TIME = " + NEXT_REQUEST_DELAYED_TIME);
                requesting = false;
            }

            @Override
            public void onResponseFailure(Exception err, Object obj) {
                Logger.d(TAG, "getDanmakuData onResponseFailure");
                requesting = false;
                err.printStackTrace();
            }

        };

        MovieRequest.newClipRequest(movieId, sourceId, String.valueOf(startTime), String.valueOf(startTime + defaultDelayTime), String.valueOf(10000), listener).sendRequest();

    }

    /**
     * The outcome is recorded as type "succ" or "fail" with the text; only network failures write
     * no record.
     */
    public void sendDanmaku(final String msg, long position, int mode) {

        Logger.d(TAG, "sendDanmakuData msg = " + msg + " currPos = " + position);

        ResponseCallback<String> listener = new ResponseCallback<String>() {

            @Override
            public void onResponseSuccess(String res, Object obj, boolean fromCache) {
                Logger.d(TAG, "sendDanmakuData res = " + res);

                try {
                    // An empty body falls through to the final fail record without a toast.
                    if (!TextUtils.isEmpty(res)) {
                        JSONObject data = new JSONObject(res);
                        String status = data.optString("status");
                        if ("1".equals(status)) {
                            SettingsEditor editor = EditorHelper.openEditor("danmaku_send");
                            editor.putString("type", "succ");
                            editor.putString("content", msg);
                            editor.apply();
                            return;
                        }
                        // A non-"1" status records a failure and shows the data-error toast.
                        SettingsEditor editor = EditorHelper.openEditor("danmaku_send");
                        editor.putString("type", "fail");
                        editor.putString("content", msg);
                        editor.apply();
                        ToastUtils.showShortResToast(context, R.string.g_data_error);
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortResToast(context, R.string.g_data_exception);
                }
                SettingsEditor editor = EditorHelper.openEditor("danmaku_send");
                editor.putString("type", "fail");
                editor.putString("content", msg);
                editor.apply();
            }

            @Override
            public void onResponseFailure(Exception err, Object obj) {
                Logger.d(TAG, "onResponseFailure");
                ToastUtils.showShortResToast(context, R.string.g_network_error);
                err.printStackTrace();
            }

        };

        MovieRequest.newCommentRequest(msg, movieId, String.valueOf(position), String.valueOf(mode), sourceId, listener).sendRequest();

    }

    /**
     * Removes from a new batch the items the previous batch already delivered. If either batch is
     * null or empty, the new batch is returned unchanged.
     */
    public final DanmakuData filterDanmakuList(DanmakuData currDanmakuList) {

        if (prevDanmakuList == null || prevDanmakuList.items == null || prevDanmakuList.items.isEmpty() || currDanmakuList == null || currDanmakuList.items == null || currDanmakuList.items.isEmpty()) {
            return currDanmakuList;
        }
        long prevStartTime = prevDanmakuList.startMs;
        long prevEndTime = prevDanmakuList.endMs;
        long currStartTime = currDanmakuList.startMs;
        long currEndTime = currDanmakuList.endMs;

        // Only tests whether an endpoint of the new window falls inside the previous one;
        // otherwise the new batch is returned as it is.
        if ((currStartTime >= prevStartTime && currStartTime <= prevEndTime) || (currEndTime >= prevStartTime && currEndTime <= prevEndTime)) {
            DanmakuData danmakuList = new DanmakuData();

            danmakuList.width = currDanmakuList.width;
            danmakuList.height = currDanmakuList.height;
            danmakuList.startMs = currDanmakuList.startMs;
            danmakuList.endMs = currDanmakuList.endMs;
            danmakuList.items = new HashMap<>();

            for (Map.Entry<String, DanmakuItem> entry : currDanmakuList.items.entrySet()) {
                String key = entry.getKey();
                DanmakuItem item = entry.getValue();

                // Example with previous 0 to 60000 and new 30000 to 90000: an item at 45000 whose
                // id was in the previous batch is dropped, and an item at 70000 is always kept.
                if (item.timeMs >= prevStartTime && item.timeMs <= prevEndTime) {
                    if (!prevDanmakuList.items.containsKey(key)) {
                        danmakuList.items.put(key, item);
                    }
                } else {
                    danmakuList.items.put(key, item);
                }
            }

            return danmakuList;
        } else {
            return currDanmakuList;
        }

    }

    /**
     * Requests the whole movie's comments once, without the timed window, filtering or delay
     * handling.
     */
    public static void cacheAllDanmaku(String movieId, final DanmakuSource playerProvider) {

        Logger.d(TAG, "cacheAllDanmakuData movieId = " + movieId);

        ResponseCallback<String> listener = new ResponseCallback<String>() {

            @Override
            public void onResponseSuccess(final String res, Object obj, boolean fromCache) {
                Logger.d(TAG, "cacheAllDanmakuData res = " + res);
                if (res == null) return;
                // Bodies of 100 characters or fewer are ignored, and parsing runs on a new thread
                // so it stays off the callback thread.
                if (res.length() > 100 && playerProvider != null) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            DanmakuData danmakuList = new DanmakuData();

                            try {
                                JSONObject data = new JSONObject(res);
                                String status = data.optString("status");
                                if ("1".equals(status)) {
                                    danmakuList.width = data.optInt("size");
                                    danmakuList.height = data.optInt("total");
                                    danmakuList.startMs = data.optLong("start_time");
                                    danmakuList.endMs = data.optLong("end_time");

                                    HashMap<String, DanmakuItem> newList = new HashMap<>();

                                    JSONArray jsonArr = data.optJSONArray("data");
                                    int max = jsonArr.length();
                                    for (int i = 0; i < max; i++) {
                                        try {
                                            JSONObject jsonObject = jsonArr.getJSONObject(i);

                                            if (jsonObject == null || jsonObject.get("msg").equals(null)) continue;

                                            DanmakuItem tar = new DanmakuItem();
                                            tar.text = jsonObject.optString("id");
                                            tar.timeMs = jsonObject.optLong("offset_time");
                                            tar.author = jsonObject.optString("msg");
                                            tar.mode = jsonObject.optInt("role");
                                            if (tar.author != null) {
                                                newList.put(tar.text, tar);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    danmakuList.items = newList;
                                    if (playerProvider != null) {
                                        // This call runs on the background thread, not on the
                                        // Handler's thread.
                                        playerProvider.loadDanmakuData(danmakuList);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }).start();
                }
            }

            @Override
            public void onResponseFailure(Exception err, Object obj) {
                Logger.d(TAG, "cacheAllDanmakuData onResponseFailure");
                err.printStackTrace();
            }

        };

        MovieRequest.newMovieRequest(movieId, listener).sendRequest();

    }

}
