/*
 * Describes one ad placement read from JSON: an id, a format, a parallel count, a wait time and
 * the AdRequest entries it draws from. PlacementListEntity holds a list of these. clone returns a
 * copy whose request list can be changed without touching this one's.
 */
package com.galrifen.videoplayer.feature.ad.mediator.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdPlacement {

    @SerializedName("id")
    public String id;
    @SerializedName("format")
    public String format;
    @SerializedName("parallel_count")
    public int parallelCount;
    /**
     * The default of 2000 applies only when an object built through this class's constructor gets
     * no wait_time key.
     */
    @SerializedName("wait_time")
    public long waitTime = 2000;
    @SerializedName("ad_requests")
    public List<AdRequest> adRequests;

    public List<AdRequest> getAdRequests() {
        return adRequests;
    }

    public String getFormat() {
        return format;
    }

    public String getId() {
        return id;
    }

    public int getParallelCount() {
        return parallelCount;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setAdRequests(List<AdRequest> adRequests) {
        this.adRequests = adRequests;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParallelCount(int parallelCount) {
        this.parallelCount = parallelCount;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    @Override
    public AdPlacement clone() {
        AdPlacement placement = new AdPlacement();
        placement.id = id;
        placement.format = format;
        placement.parallelCount = parallelCount;
        placement.waitTime = waitTime;
        // The copy gets its own ArrayList of the same AdRequest objects. Adding, removing or
        // sorting on it leaves this list alone, but edits to a shared AdRequest show in both. A
        // null or empty list becomes a new empty list, so a clone's adRequests is never null.
        if (adRequests != null && !adRequests.isEmpty()) {
            placement.adRequests = new ArrayList<>(adRequests);
        } else {
            placement.adRequests = new ArrayList<>();
        }

        return placement;
    }
}
