/*
 * Top-level JSON document holding a versioncode string and the "placements" array as AdPlacement
 * objects. Neither field has a default, so each is null when its key is absent.
 */
package com.galrifen.videoplayer.feature.ad.mediator.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlacementListEntity {

    @SerializedName("versioncode")
    public String  versioncode;

    @SerializedName("placements")
    public List<AdPlacement> adPlacements;

    public List<AdPlacement> getAdPlacements() {
        return adPlacements;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setAdPlacements(List<AdPlacement> adPlacements) {
        this.adPlacements = adPlacements;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }
}
