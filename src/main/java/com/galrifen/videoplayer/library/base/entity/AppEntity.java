/*
 * Plain holder for one application's package string, display name, version text, integer version
 * code and icon Drawable. The fields are public and also reachable through matching getters and
 * setters, so both paths read and write the same state, and nothing is validated.
 */
package com.galrifen.videoplayer.library.base.entity;

import android.graphics.drawable.Drawable;

public class AppEntity {
    public String appPkg;
    public String appName;
    public String appVer;
    public int appCode;
    public Drawable appIcon;

    public int getAppCode() {
        return appCode;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppCode(int appCode) {
        this.appCode = appCode;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public AppEntity() {

    }

    /**
     * Fills the four text and number fields only; appIcon stays null until setAppIcon is called or
     * the field is assigned directly.
     */
    public AppEntity(String appPkg, String appName, String appVer, int appCode) {
        this.appPkg = appPkg;
        this.appName = appName;
        this.appVer = appVer;
        this.appCode = appCode;
    }
}
