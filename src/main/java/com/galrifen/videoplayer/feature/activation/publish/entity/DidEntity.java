/*
 * Holds an identifier record for activation: the id string, its generation time, an abslot string
 * and an install time, each bound to a JSON key through Gson's SerializedName. The fields are
 * public and also have getters and setters. copy overwrites all four fields from another instance.
 */
package com.galrifen.videoplayer.feature.activation.publish.entity;

import com.google.gson.annotations.SerializedName;

public class DidEntity {

    @SerializedName("did")
    public String did;
    @SerializedName("gen_time")
    public long genTime;
    @SerializedName("abslot")
    public String abslot;
    @SerializedName("install_time")
    public long installTime;

    /**
     * Overwrites all four fields with obj's values. The strings are shared by reference, which is
     * harmless because Java strings are immutable. A null obj throws NullPointerException.
     */
    public void copy(DidEntity obj) {
        did = obj.did;
        genTime = obj.genTime;
        abslot = obj.abslot;
        installTime = obj.installTime;
    }

    public String getAbslot() {
        return abslot;
    }

    public String getDid() {
        return did;
    }

    public long getGenTime() {
        return genTime;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setAbslot(String abslot) {
        this.abslot = abslot;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setGenTime(long genTime) {
        this.genTime = genTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    /**
     * abslot starts as an empty string rather than null, while did stays null and both times stay
     * 0. Gson uses a no-argument constructor when one exists, so JSON without an abslot key leaves
     * this empty string.
     */
    public DidEntity() {
        this.abslot = "";
    }

    public DidEntity(String did, long genTime, String abslot, long installTime) {
        this.did = did;
        this.genTime = genTime;
        this.abslot = abslot;
        this.installTime = installTime;
    }
}
