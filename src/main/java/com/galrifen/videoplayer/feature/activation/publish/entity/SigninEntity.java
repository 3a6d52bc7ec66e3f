/*
 * Extends the DidEntity record with a country string and a reinstall flag, both read from JSON.
 * copy carries every field, including the inherited ones, from another SigninEntity.
 */
package com.galrifen.videoplayer.feature.activation.publish.entity;

import com.google.gson.annotations.SerializedName;

public class SigninEntity extends DidEntity {

    /**
     * The JSON key is "country", but the field is named ipcountry.
     */
    @SerializedName("country")
    public String ipcountry;
    @SerializedName("reinstall")
    public int reinstall;

    /**
     * This is an overload, not an override. A call through a DidEntity-typed reference copies only
     * the four inherited fields and skips country and reinstall.
     */
    public void copy(SigninEntity obj) {
        super.copy(obj);
        ipcountry = obj.ipcountry;
        reinstall = obj.reinstall;
    }

    public String getIpcountry() {
        return ipcountry;
    }

    public int getReinstall() {
        return reinstall;
    }

    public void setIpcountry(String ipcountry) {
        this.ipcountry = ipcountry;
    }

    public void setReinstall(int reinstall) {
        this.reinstall = reinstall;
    }

    public SigninEntity(String did, long genTime, String abslot, long installTime) {
        super(did, genTime, abslot, installTime);
    }
}
