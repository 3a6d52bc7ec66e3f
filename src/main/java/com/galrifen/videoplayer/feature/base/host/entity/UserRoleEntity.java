/*
 * Holds one role entry for a user (uid, image URL, code, alias and link) and makes it Parcelable,
 * so a UserEntity can carry its roles list across Parcels. The only constructor takes a Parcel, so
 * in this code instances come from CREATOR rather than being built empty and filled through the
 * setters.
 */
package com.galrifen.videoplayer.feature.base.host.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRoleEntity implements Parcelable {
    public String uid;
    public String image_url;
    public String code;
    public String alias;
    public String link;

    public String getAlias() {
        return alias;
    }

    public String getCode() {
        return code;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLink() {
        return link;
    }

    public String getUid() {
        return uid;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The five strings are written in the order the Parcel constructor reads them; both sides must
     * change together, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.image_url);
        dest.writeString(this.code);
        dest.writeString(this.alias);
        dest.writeString(this.link);
    }

    public UserRoleEntity(Parcel in) {
        this.uid = in.readString();
        this.image_url = in.readString();
        this.code = in.readString();
        this.alias = in.readString();
        this.link = in.readString();
    }

    /**
     * UserEntity passes this CREATOR to createTypedArrayList when it reads its roles back from a
     * Parcel.
     */
    public static final Creator<UserRoleEntity> CREATOR = new Creator<UserRoleEntity>() {
        @Override
        public UserRoleEntity createFromParcel(Parcel source) {
            return new UserRoleEntity(source);
        }

        @Override
        public UserRoleEntity[] newArray(int size) {
            return new UserRoleEntity[size];
        }
    };
}
