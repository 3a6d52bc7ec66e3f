/*
 * Mutable holder for an install referrer result: a status code, the referrer string, and click and
 * install times. They are public fields and can also be read and written through getters and
 * setters.
 */
package com.galrifen.videoplayer.feature.channel.entity;

public class GpReferrerEntity {

    public int code = -1;
    public String referrer;
    public long clickTime;
    public long installTime;

    /**
     * Stores all four values as given, without any checks; the -1 default for code is always
     * overwritten here.
     */
    public GpReferrerEntity(int code, String referrer, long clickTime, long installTime) {
        this.code = code;
        this.referrer = referrer;
        this.clickTime = clickTime;
        this.installTime = installTime;
    }

    public long getClickTime() {
        return clickTime;
    }

    public int getCode() {
        return code;
    }

    public long getInstallTime() {
        return installTime;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
