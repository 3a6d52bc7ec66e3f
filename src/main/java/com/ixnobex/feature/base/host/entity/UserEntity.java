/*
 * Carries an account's profile and activity counters, mostly as public fields with matching
 * getters and setters, and moves them through Android Parcels. The Parcel constructor and
 * writeToParcel handle the same 31 values in the same order, so they must be edited together.
 * isEquals compares two entities by uid alone. The avatar helpers derive variants of the avatar
 * path by substring replacement, and three helpers total the p_, v_ and m_ counters.
 */
package com.ixnobex.feature.base.host.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import core.app.feature.base.host.entity.UserEntityCreator;

public class UserEntity implements Parcelable {

    /**
     * Each KEY_ value except KEY_LOGOUT spells the name of a field declared below.
     */
    public static final String IDENTITY_TYPE_PHONE = "phone number";
    public static final String KEY_UID = "uid";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_IDENTITY_TYPE = "identity_type";
    public static final String KEY_IDENTIFIER = "identifier";
    public static final String KEY_SEXUAL = "sexual";
    public static final String KEY_VERIFIED = "verified";
    public static final String KEY_LOGOUT = "logout";

    // 账号相关数据
    public String uid;
    public String nickname;
    public String identity_type;
    public String identifier;
    public String avatar;
    public int sexual;
    public int verified;
    public String verify_info;
    public int is_new;
    public int is_following;
    public int followers;
    public int following;

    // 用户的点击、点赞、点踩、分享、下载的数据
    public int p_click;
    public int p_like;
    public int p_dislike;
    public int p_share;
    public int p_download;

    public int v_click;
    public int v_like;
    public int v_dislike;
    public int v_share;
    public int v_download;

    public int m_click;
    public int m_like;
    public int m_dislike;
    public int m_share;
    public int m_download;

    /**
     * Per-group post counts; all_post is stored on its own and is not computed from p_post, v_post
     * and m_post anywhere in this class.
     */
    public int p_post;
    public int v_post;
    public int m_post;
    public int all_post;

    /**
     * Leaves every string null and every counter zero until setters or field writes fill them in.
     */
    public UserEntity() {
    }

    /**
     * Reads six strings and twenty-five ints; the sequence must mirror writeToParcel value for
     * value, because a Parcel stores no field names. Note that nickname comes before uid here,
     * unlike the field declaration order.
     */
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

        this.p_click = in.readInt();
        this.p_like = in.readInt();
        this.p_dislike = in.readInt();
        this.p_share = in.readInt();
        this.p_download = in.readInt();
        this.v_click = in.readInt();
        this.v_like = in.readInt();
        this.v_dislike = in.readInt();
        this.v_share = in.readInt();
        this.v_download = in.readInt();
        this.m_click = in.readInt();
        this.m_like = in.readInt();
        this.m_dislike = in.readInt();
        this.m_share = in.readInt();
        this.m_download = in.readInt();

        this.p_post = in.readInt();
        this.v_post = in.readInt();
        this.m_post = in.readInt();
        this.all_post = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: a value added here needs a read at the same position
        // in the Parcel constructor, or every later field is read shifted.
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

        dest.writeInt(this.p_click);
        dest.writeInt(this.p_like);
        dest.writeInt(this.p_dislike);
        dest.writeInt(this.p_share);
        dest.writeInt(this.p_download);
        dest.writeInt(this.v_click);
        dest.writeInt(this.v_like);
        dest.writeInt(this.v_dislike);
        dest.writeInt(this.v_share);
        dest.writeInt(this.v_download);
        dest.writeInt(this.m_click);
        dest.writeInt(this.m_like);
        dest.writeInt(this.m_dislike);
        dest.writeInt(this.m_share);
        dest.writeInt(this.m_download);

        dest.writeInt(this.p_post);
        dest.writeInt(this.v_post);
        dest.writeInt(this.m_post);
        dest.writeInt(this.all_post);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild UserEntity objects from a Parcel.
     */
    public static final Creator<UserEntity> CREATOR = new UserEntityCreator();

    /**
     * The identity check comes first, so two nulls or the same object return true, and a null
     * argument against a non-null one returns false. Otherwise only uids are compared: two
     * entities with uid "42" are equal whatever their other fields. An entity whose uid is null is
     * never equal to a different instance, even one whose uid is also null.
     */
    public static boolean isEquals(UserEntity user1, UserEntity user2) {
        if (user1 == user2) {
            return true;
        }
        if (user1 == null || user2 == null) {
            return false;
        }
        // Only user1's uid is tested for null; a null uid on user2 makes equals return false.
        String uid1 = user1.getUid();
        if (uid1 == null) {
            return false;
        }
        return uid1.equals(user2.getUid());
    }

    public int getAll_post() {
        return all_post;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowing() {
        return following;
    }

    public String getHqAvatar() {
        // A null or empty avatar gives "" rather than null, so callers can use the result without
        // a null check.
        if (TextUtils.isEmpty(avatar)) {
            return "";
        }
        // Replaces every occurrence of "style/s" with "style/hq". For example, "img/style/s/a.jpg"
        // becomes "img/style/hq/a.jpg", and an avatar without that substring is returned
        // unchanged.
        String h = avatar.replace("style/s", "style/hq");
        return h;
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

    public int getM_click() {
        return m_click;
    }

    public int getM_dislike() {
        return m_dislike;
    }

    public int getM_download() {
        return m_download;
    }

    public int getM_like() {
        return m_like;
    }

    public int getM_post() {
        return m_post;
    }

    public int getM_share() {
        return m_share;
    }

    public String getMidAvatar() {
        if (TextUtils.isEmpty(avatar)) {
            return "";
        }
        // Same substitution as getHqAvatar but with "style/d": "img/style/s/a.jpg" becomes
        // "img/style/d/a.jpg".
        String h = avatar.replace("style/s", "style/d");
        return h;
    }

    public String getNickname() {
        return nickname;
    }

    public int getP_click() {
        return p_click;
    }

    public int getP_dislike() {
        return p_dislike;
    }

    public int getP_download() {
        return p_download;
    }

    public int getP_like() {
        return p_like;
    }

    public int getP_post() {
        return p_post;
    }

    public int getP_share() {
        return p_share;
    }

    public int getSexual() {
        return sexual;
    }

    public String getUid() {
        return uid;
    }

    public int getV_click() {
        return v_click;
    }

    public int getV_dislike() {
        return v_dislike;
    }

    public int getV_download() {
        return v_download;
    }

    public int getV_like() {
        return v_like;
    }

    public int getV_post() {
        return v_post;
    }

    public int getV_share() {
        return v_share;
    }

    public int getVerified() {
        return verified;
    }

    public String getVerify_info() {
        return verify_info;
    }

    /**
     * Plain int sum of the three click counters, e.g. 3 + 5 + 2 = 10; totals past
     * Integer.MAX_VALUE wrap to negative.
     */
    public int getAllClickCount() {
        return v_click + p_click + m_click;
    }

    /**
     * Same three-way sum for the like counters.
     */
    public int getAllLikeCount() {
        return v_like + p_like + m_like;
    }

    /**
     * Same sum for shares; this class offers no combined total for dislikes or downloads.
     */
    public int getAllShareCount() {
        return v_share + p_share + m_share;
    }

    /**
     * Setting all_post does not change the per-group post counts, and the per-group setters do not
     * change all_post.
     */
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

    public void setM_click(int m_click) {
        this.m_click = m_click;
    }

    public void setM_dislike(int m_dislike) {
        this.m_dislike = m_dislike;
    }

    public void setM_download(int m_download) {
        this.m_download = m_download;
    }

    public void setM_like(int m_like) {
        this.m_like = m_like;
    }

    public void setM_post(int m_post) {
        this.m_post = m_post;
    }

    public void setM_share(int m_share) {
        this.m_share = m_share;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setP_click(int p_click) {
        this.p_click = p_click;
    }

    public void setP_dislike(int p_dislike) {
        this.p_dislike = p_dislike;
    }

    public void setP_download(int p_download) {
        this.p_download = p_download;
    }

    public void setP_like(int p_like) {
        this.p_like = p_like;
    }

    public void setP_post(int p_post) {
        this.p_post = p_post;
    }

    public void setP_share(int p_share) {
        this.p_share = p_share;
    }

    public void setSexual(int sexual) {
        this.sexual = sexual;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setV_click(int v_click) {
        this.v_click = v_click;
    }

    public void setV_dislike(int v_dislike) {
        this.v_dislike = v_dislike;
    }

    public void setV_download(int v_download) {
        this.v_download = v_download;
    }

    public void setV_like(int v_like) {
        this.v_like = v_like;
    }

    public void setV_post(int v_post) {
        this.v_post = v_post;
    }

    public void setV_share(int v_share) {
        this.v_share = v_share;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setVerify_info(String verify_info) {
        this.verify_info = verify_info;
    }

}
