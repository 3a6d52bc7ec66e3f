/*
 * Holds one row of a date-grouped video list: item type, title, a nested UIVideoInfo, expanded
 * flag, list position, date and selection flag, exposed through getItemType to a multi-item list
 * adapter and through the Selectable methods to a selection helper. The same seven values enter
 * through the full constructor, the masked constructor or the Parcel constructor. writeToParcel
 * writes all of them except selected, in the order the Parcel constructor reads them back.
 */
package com.galrifen.player.bean.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import common.ui.widget.list.select.Selectable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Objects;

public final class UIDateVideo implements MultiItemEntity, Selectable, Parcelable {
    public static final DateVideoCreator CREATOR = new DateVideoCreator(null);
    public int itemType;
    public String title;
    public UIVideoInfo videoInfo;
    public boolean expanded;
    public int position;
    public long date;
    public boolean selected;

    public final void setPosition(int position) {
        this.position = position;
    }

    public UIDateVideo(int itemType, String title, UIVideoInfo videoInfo, boolean expanded, boolean selected, int position, long date) {
        this.itemType = itemType;
        this.title = title;
        this.videoInfo = videoInfo;
        this.expanded = expanded;
        this.position = position;
        this.date = date;
        this.selected = selected;
    }

    // Bits set in mask replace the matching arguments with their defaults
    public UIDateVideo(int itemType, String title, UIVideoInfo videoInfo, boolean expanded, boolean selected, int position, long date, int mask, DefaultConstructorMarker marker) {
        // Mask bits follow argument positions: 1 is itemType, 8 expanded, 16 selected and 32
        // position, while title, videoInfo and date always pass through. For mask 48, selected and
        // position become false and 0 whatever was passed.
        this((mask & 1) != 0 ? 0 : itemType, title, videoInfo, (mask & 8) != 0 ? false : expanded, (mask & 16) != 0 ? false : selected, (mask & 32) != 0 ? 0 : position, date);
    }

    public final void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public final int getPosition() {
        return this.position;
    }

    public final long getDate() {
        return this.date;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Returns the same field as getItemType.
     */
    public final int getType() {
        return this.itemType;
    }

    public final UIVideoInfo getVideoInfo() {
        return this.videoInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must match the read order in the Parcel constructor; selected is not
        // written, so a restored row always starts unselected.
        parcel.writeInt(this.itemType);
        parcel.writeString(this.title);
        parcel.writeParcelable(this.videoInfo, flags);
        parcel.writeByte(this.expanded ? (byte) 1 : 0);
        parcel.writeInt(this.position);
        parcel.writeLong(this.date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        // A row with item type 0 never reports selected, even after setSelected(true); any other
        // type reports the stored flag.
        if (this.itemType == 0) {
            return false;
        }
        return this.selected;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public static final class DateVideoCreator implements Parcelable.Creator<UIDateVideo> {
        public DateVideoCreator() {
        }

        public DateVideoCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public UIDateVideo createFromParcel(Parcel parcel) {
            return new UIDateVideo(parcel);
        }

        @Override
        public UIDateVideo[] newArray(int size) {
            return new UIDateVideo[size];
        }
    }

    public UIDateVideo(Parcel parcel) {
        // Arguments are evaluated left to right, so each read takes the next value in write order;
        // a title written as null comes back as "", and selected is fixed to false.
        this(parcel.readInt(), Objects.toString(parcel.readString(), ""), (UIVideoInfo) parcel.readParcelable(UIVideoInfo.class.getClassLoader()), parcel.readByte() != ((byte) 0), false, parcel.readInt(), parcel.readLong());
    }
}
