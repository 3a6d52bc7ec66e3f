/*
 * Serializable event record made of an event code plus a string-to-string parameter map. put and
 * putAll create the map on demand if it is null, and toArray flattens the entries into alternating
 * keys and values.
 */
package com.galrifen.videoplayer.library.base.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ReporterEntity implements Serializable {
    public String mEventCode;
    public HashMap<String, String> mParams;

    public ReporterEntity() {
        this.mParams = new HashMap<>();
    }

    public ReporterEntity(String eventCode) {
        this.mEventCode = eventCode;
        this.mParams = new HashMap<>();
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later put calls also change that map; a
     * null map is accepted by put, putAll and toArray.
     */
    public ReporterEntity(String eventCode, HashMap<String, String> params) {
        this.mEventCode = eventCode;
        this.mParams = params;
    }

    /**
     * 获取 上报所配置的 上报k-v的平铺 数组
     */
    public String[] toArray() {

        // The result holds twice the entry count, each key followed by its value; for example
        // {a=1, b=2} gives length 4, such as [a, 1, b, 2], in HashMap iteration order rather than
        // insertion order. A null map yields an empty array.
        String[] det = new String[0];
        if (null != mParams) {
            int i = 0;
            det = new String[mParams.size() * 2];
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                det[i] = entry.getKey();
                det[i + 1] = entry.getValue();
                i += 2;
            }
        }
        return det;
    }

    public void setEventCode(String mEventCode) {
        this.mEventCode = mEventCode;
    }

    public String getActionCode() {
        return this.mEventCode;
    }

    /**
     * put 操作
     */
    public String put(String k, String v) {
        if (null == this.mParams) this.mParams = new HashMap<>();
        return this.mParams.put(k, v);
    }

    public void putAll(HashMap<String, String> params) {
        if (null == this.mParams) this.mParams = new HashMap<>();
        this.mParams.putAll(params);
    }

    /**
     * 获取 上报携带的参数对象
     */
    public HashMap<String, String> getParams() {
        return mParams;
    }

    @Override
    public String toString() {
        return "ReporterEntity{" +
                "mEventCode='" + mEventCode + '\'' +
                ", mParams=" + mParams.toString() +
                '}';
    }
}
