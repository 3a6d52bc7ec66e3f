/*
 * Holds a user's profile: identity, avatar, counters for followers, following and posts, and a
 * list of role entries, exposed as public fields with getters and setters. isEquals compares two
 * instances by uid alone, and the avatar helpers derive alternate image URLs by rewriting a path
 * segment. The class is Parcelable, so writeToParcel and the Parcel constructor must keep the same
 * field order, and roles travel through UserRoleEntity's CREATOR.
 */
package com.galrifen.videoplayer.feature.base.host.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class UserEntity implements Parcelable {
    public String uid;
    public String nickname;
    public String avatar;
    public String identity_type;
    public String identifier;
    public int sexual;
    public int verified;
    public int is_new;//新用户标识
    public String recall_desc;//用户召回文案
    public int is_following;
    public int followers;
    public int following;
    public int all_post;
    public String profile;
    public String verify_info;//认证文案
    public List<UserRoleEntity> roles;

    /**
     * Equality by uid only: the same reference, including two nulls, counts as equal. A null
     * argument or a null uid on the first argument gives false; otherwise the two uid strings are
     * compared with equals, so all other fields may differ.
     */
    public static boolean isEquals(UserEntity userInfo, UserEntity userInfo2) {
        String uid;
        if (userInfo == userInfo2) {
            return true;
        }
        if (userInfo == null || userInfo2 == null || (uid = userInfo.getUid()) == null) {
            return false;
        }
        return uid.equals(userInfo2.getUid());
    }

    public int getAll_post() {
        return all_post;
    }

    /**
     * String keys named after several of the fields; no code in this class reads them.
     */
    public static final String KEY_LOGOUT = "logout";
    public static final String KEY_UID = "uid";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_IDENTITY_TYPE = "identity_type";
    public static final String KEY_IDENTIFIER = "identifier";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_SEXUAL = "sexual";
    public static final String KEY_VERIFIED = "verified";
    public static final String IDENTITY_TYPE_PHONE = "phone number";

    public String getAvatar() {
        return avatar;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowing() {
        return following;
    }

    /**
     * Rewrites every "style/s" in the avatar URL to "style/hq", so ".../style/s100" becomes
     * ".../style/hq100". A null or empty avatar yields "" rather than null, and a URL without the
     * segment is returned unchanged.
     */
    public String getHqAvatar() {
        return TextUtils.isEmpty(avatar) ? "" : avatar.replace("style/s", "style/hq");
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getIdentity_type() {
        return identity_type;
    }

    public int getIs_following() {
        return is_following;
    }

    public int getIs_new() {
        return is_new;
    }

    /**
     * Same rewrite as getHqAvatar, but to "style/d"; a null or empty avatar again gives "".
     */
    public String getMidAvatar() {
        return TextUtils.isEmpty(avatar) ? "" : avatar.replace("style/s", "style/d");
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfile() {
        return profile;
    }

    public String getRecall_desc() {
        return recall_desc;
    }

    public List<UserRoleEntity> getRoles() {
        return roles;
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

    public String getVerify_info() {
        return verify_info;
    }

    public void setAll_post(int all_post) {
        this.all_post = all_post;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIdentity_type(String identity_type) {
        this.identity_type = identity_type;
    }

    public void setIs_following(int is_following) {
        this.is_following = is_following;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setRecall_desc(String recall_desc) {
        this.recall_desc = recall_desc;
    }

    public void setRoles(List<UserRoleEntity> roles) {
        this.roles = roles;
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

    public void setVerify_info(String verify_info) {
        this.verify_info = verify_info;
    }

    public UserEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nickname before uid, unlike the field declaration order. The Parcel constructor reads
     * in exactly this sequence, so any added field must go at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.uid);
        dest.writeString(this.identity_type);
        dest.writeString(this.identifier);
        dest.writeString(this.avatar);
        dest.writeInt(this.sexual);
        dest.writeInt(this.verified);
        dest.writeString(this.verify_info);
        dest.writeInt(this.is_new);
        dest.writeInt(this.is_following);
        dest.writeInt(this.followers);
        dest.writeInt(this.following);
        dest.writeInt(this.all_post);
        dest.writeString(this.recall_desc);
        dest.writeString(this.profile);
        // Roles are written as a typed list, each element through its own writeToParcel; a null
        // list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.roles);
    }

    public UserEntity(Parcel in) {
        this.nickname = in.readString();
        this.uid = in.readString();
        this.identity_type = in.readString();
        this.identifier = in.readString();
        this.avatar = in.readString();
        this.sexual = in.readInt();
        this.verified = in.readInt();
        this.verify_info = in.readString();
        this.is_new = in.readInt();
        this.is_following = in.readInt();
        this.followers = in.readInt();
        this.following = in.readInt();
        this.all_post = in.readInt();
        this.recall_desc = in.readString();
        this.profile = in.readString();
        // Rebuilds each role through UserRoleEntity.CREATOR, which must read exactly what
        // UserRoleEntity.writeToParcel wrote.
        this.roles = in.createTypedArrayList(UserRoleEntity.CREATOR);
    }

    /**
     * Android uses this CREATOR to rebuild UserEntity objects from a Parcel and to allocate arrays
     * of them.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
