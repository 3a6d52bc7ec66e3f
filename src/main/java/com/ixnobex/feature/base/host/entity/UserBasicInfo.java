/*
 * Holds a user's id, nickname, avatar URL and two integer attributes, and moves them across
 * Android Parcels. The Parcel constructor reads the five values in exactly the order writeToParcel
 * writes them, and CREATOR is the field Android looks up to rebuild instances.
 */
package com.ixnobex.feature.base.host.entity;

import android.os.Parcel;
import android.os.Parcelable;

import core.app.feature.base.host.entity.UserBasicInfoCreator;

public class UserBasicInfo implements Parcelable {

    public String uid;
    public String nickname;
    public String avatar_url;
    public int sexual;
    public int verified;

    public UserBasicInfo() {
    }

    /**
     * Values must be read in the same order writeToParcel writes them (three strings, then two
     * ints); reordering either side shifts every later value.
     */
    public UserBasicInfo(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        avatar_url = in.readString();
        sexual = in.readInt();
        verified = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatar_url);
        dest.writeInt(sexual);
        dest.writeInt(verified);
    }

    /**
     * Android finds this public static field by name when unparcelling; the creator object comes
     * from another package.
     */
    public static final Creator<UserBasicInfo> CREATOR = new UserBasicInfoCreator();

    public String getAvatarUrl() {
        return avatar_url;
    }

    public String getNickName() {
        return nickname;
    }

    public int getSexual() {
        return sexual;
    }

    public String getUid() {
        return uid;
    }

    public int getVerified() {
        return verified;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatar_url = avatarUrl;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public void setSexual(int sexual) {
        this.sexual = sexual;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

}
