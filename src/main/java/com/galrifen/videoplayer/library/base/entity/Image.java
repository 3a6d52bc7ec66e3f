/*
 * Parcelable description of one picture: small and large image strings, file size, pixel width and
 * height, and a type tag. writeToParcel and the Parcel constructor form a pair that must agree
 * field for field, and CREATOR lets Android rebuild single instances or arrays from a Parcel.
 * isAutoGif is the only behaviour beyond field access.
 */
package com.galrifen.videoplayer.library.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
    /**
     * Values compared against ptype; they are static but not final.
     */
    public static String P_TYPE_PIC = "pic";
    public static String P_TYPE_GIF = "gif";
    public static String P_TYPE_AUTO_GIF = "auto-gif";

    public String img; // 小图
    public String img_big; // 大图
    public long filesize;
    public int width;
    public int height;
    public String ptype; // 图片类型 pic，gif

    public long getFilesize() {
        return filesize;
    }

    public int getHeight() {
        return height;
    }

    public String getImg() {
        return img;
    }

    public String getImg_big() {
        return img_big;
    }

    public String getPtype() {
        return ptype;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Calls equals on the constant rather than on ptype, so a null ptype yields false, as do "gif"
     * and "pic".
     */
    public boolean isAutoGif() {
        return P_TYPE_AUTO_GIF.equals(this.ptype);
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg_big(String img_big) {
        this.img_big = img_big;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes img, img_big, filesize, width, height, ptype in that order, and the Parcel
     * constructor reads in exactly this order, so adding or moving a field means changing both at
     * the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeString(this.img_big);
        dest.writeLong(this.filesize);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.ptype);
    }

    public Image() {
    }

    public Image(Parcel in) {
        this.img = in.readString();
        this.img_big = in.readString();
        this.filesize = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.ptype = in.readString();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
