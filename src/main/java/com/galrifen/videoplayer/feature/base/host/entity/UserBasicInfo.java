/*
 * Holds a user's id, nickname, avatar URL and two integer flags, and carries them across Android
 * Parcels. writeToParcel writes the five fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.galrifen.videoplayer.feature.base.host.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBasicInfo implements Parcelable {

	public String uid;
	public String nickname;
	public String avatar_url;
	public int sexual;
	public int verified;

	public UserBasicInfo() {
	}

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
		avatar_url = avatarUrl;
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

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in the Parcel constructor field for field;
	 * reordering one side assigns values to the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.uid);
		dest.writeString(this.nickname);
		dest.writeString(this.avatar_url);
		dest.writeInt(this.sexual);
		dest.writeInt(this.verified);
	}

	public UserBasicInfo(Parcel in) {
		this.uid = in.readString();
		this.nickname = in.readString();
		this.avatar_url = in.readString();
		this.sexual = in.readInt();
		this.verified = in.readInt();
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
	 * allocate typed arrays of them.
	 */
	public static final Creator<UserBasicInfo> CREATOR = new Creator<UserBasicInfo>() {
		@Override
		public UserBasicInfo createFromParcel(Parcel source) {
			return new UserBasicInfo(source);
		}

		@Override
		public UserBasicInfo[] newArray(int size) {
			return new UserBasicInfo[size];
		}
	};
}
