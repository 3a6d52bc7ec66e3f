/*
 * Holds four attribution strings for an install. They can be stored with Java serialization or
 * converted by Gson under short JSON names. getByKey reads a field by the same key string that
 * names it in JSON.
 */
package com.galrifen.videoplayer.feature.channel.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstallEntity implements Serializable {
    /**
     * A fixed ID keeps instances written earlier readable, as long as the field layout stays
     * compatible.
     */
    public static final long serialVersionUID = -2622816596196686670L;
    public static final String KEY_PUB = "pub";
    public static final String KEY_SUB_PUB = "subpub";
    public static final String KEY_CLICK_ID = "clickid";
    public static final String KEY_DEEP_ID = "deepid";

    /**
     * The annotations reuse the KEY constants, so renaming a constant changes both the JSON name
     * and the key getByKey accepts.
     */
    @SerializedName(KEY_PUB)
    public String pub;
    @SerializedName(KEY_SUB_PUB)
    public String subpub;
    @SerializedName(KEY_CLICK_ID)
    public String clickid;
    @SerializedName(KEY_DEEP_ID)
    public String deepid;

    public InstallEntity(String pub, String subpub, String clickid, String deepid) {
        this.pub = pub;
        this.subpub = subpub;
        this.clickid = clickid;
        this.deepid = deepid;
    }

    /**
     * Comparing from the constant side means a null key causes no exception and falls through to
     * "". Any unknown key also yields "", while a known key returns the field, which may be null.
     * Example: getByKey("clickid") returns clickid.
     */
    public String getByKey(String key) {
        if (KEY_PUB.equals(key))
            return pub;
        if (KEY_SUB_PUB.equals(key))
            return subpub;
        if (KEY_CLICK_ID.equals(key))
            return clickid;
        if (KEY_DEEP_ID.equals(key))
            return deepid;
        return "";
    }

    public String getClickid() {
        return clickid;
    }

    public String getDeepid() {
        return deepid;
    }

    public String getPub() {
        return pub;
    }

    public String getSubpub() {
        return subpub;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public void setDeepid(String deepid) {
        this.deepid = deepid;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public void setSubpub(String subpub) {
        this.subpub = subpub;
    }
}
