/*
 * Holds one ad source entry in a placement: platform, unit id, an ext string, a priority and a
 * count, read from JSON. getWorth derives a worth value from ext on first use and caches it.
 * compareTo orders requests by descending priority, so sorting a placement's list puts the highest
 * priority first.
 */
package com.galrifen.videoplayer.feature.ad.mediator.entity;

import com.google.gson.annotations.SerializedName;

import ad.mediator.stat.AdLog;

import org.json.JSONObject;

public class AdRequest implements Comparable<AdRequest> {

    @SerializedName("platform")
    public String platform;

    @SerializedName("unitid")
    public String unitid;

    @SerializedName("ext")
    public String ext;
    @SerializedName("priority")
    public int priority;
    @SerializedName("count")
    public int count;
    public String worth;

    public int getCount() {
        return count;
    }

    public String getExt() {
        return ext;
    }

    public String getPlatform() {
        return platform;
    }

    public int getPriority() {
        return priority;
    }

    public String getUnitid() {
        return unitid;
    }

    /**
     * Parses only when worth is still null and ext looks like a JSON object. For example, ext
     * {"worth":"high"} gives "high", and {"a":1} gives the empty string because optString returns
     * "" for a missing key. Non-JSON ext, a parse failure or a null ext also end as "". The result
     * is cached, so a later setExt does not change what this returns.
     */
    public String getWorth() {
        if (worth == null) {
            if (ext != null && ext.startsWith("{")) {
                try {
                    worth = new JSONObject(ext).optString("worth");
                    AdLog.debug("AdRequest", "worth: " + worth);
                } catch (Exception e) {
                    AdLog.error("AdRequest", "setExt: " + e.getLocalizedMessage());
                }
            }

            if (worth == null) {
                worth = "";
            }
        }
        return worth;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setUnitid(String unitid) {
        this.unitid = unitid;
    }

    // Higher priority sorts first.
    @Override
    public int compareTo(AdRequest adRequest) {
        // With priorities 5 and 2, comparing the 5 against the 2 gives 2 - 5 = -3, so the 5 comes
        // first in a sort.
        return adRequest.priority - priority;
    }
}
