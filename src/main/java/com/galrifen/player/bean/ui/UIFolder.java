/*
 * Holds one folder entry for a list and selection screen: its videos, count, name, folder and
 * package-name lists, priority, icon, colour, external-storage flag and selection flag, with item
 * type set to 1 by the main constructor. Parcelling carries only the eight descriptive values; on
 * the way back the video list is a new empty list and the folder is unselected. equals, hashCode
 * and toString cover the ten constructor values but not itemType.
 */
package com.galrifen.player.bean.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import common.ui.widget.list.select.Selectable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class UIFolder implements MultiItemEntity, Selectable, Parcelable {
    public static final FolderCreator CREATOR = new FolderCreator(null);
    /**
     * Set to 1 by every constructor here, since each one ends in the ten-argument constructor;
     * only setItemType changes it afterwards.
     */
    public int itemType;
    public List<UIVideoInfo> videos;
    public Integer count;
    public String name;
    public List<String> folders;
    public List<String> pkgNames;
    public Integer priority;
    public String icon;
    public String colour;
    public boolean externalSD;
    public boolean selected;

    public final void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public UIFolder(List<UIVideoInfo> videos, Integer count, String name, List<String> folders, List<String> pkgNames, Integer priority, String icon, String colour, boolean externalSD, boolean selected) {
        this.videos = videos;
        this.count = count;
        this.name = name;
        this.folders = folders;
        this.pkgNames = pkgNames;
        this.priority = priority;
        this.icon = icon;
        this.colour = colour;
        this.externalSD = externalSD;
        this.selected = selected;
        this.itemType = 1;
    }

    public final String getColour() {
        return this.colour;
    }

    public final Integer getCount() {
        return this.count;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getName() {
        return this.name;
    }

    public final List<UIVideoInfo> getVideos() {
        return this.videos;
    }

    public final boolean isExternalSD() {
        return this.externalSD;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Wrapper values go through writeValue so a null count or priority comes back as null; the
        // values written here, in this order, are exactly what the Parcel constructor reads, while
        // videos, selected and itemType are left out.
        parcel.writeValue(this.count);
        parcel.writeString(this.name);
        parcel.writeStringList(this.folders);
        parcel.writeStringList(this.pkgNames);
        parcel.writeValue(this.priority);
        parcel.writeString(this.icon);
        parcel.writeString(this.colour);
        parcel.writeByte(this.externalSD ? (byte) 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // Bits set in mask replace the matching arguments with their defaults
    public UIFolder(List videos, Integer count, String name, List folders, List pkgNames, Integer priority, String icon, String colour, boolean externalSD, boolean selected, int mask, DefaultConstructorMarker marker) {
        // Bit 1 swaps the video list for a new empty ArrayList and bit 512 forces selected to
        // false; every other argument passes through unchanged.
        this((mask & 1) != 0 ? new ArrayList() : videos, count, name, folders, pkgNames, priority, icon, colour, externalSD, (mask & 512) != 0 ? false : selected);
    }

    public static final class FolderCreator implements Parcelable.Creator<UIFolder> {
        public FolderCreator() {
        }

        public FolderCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public UIFolder createFromParcel(Parcel parcel) {
            return new UIFolder(parcel);
        }

        @Override
        public UIFolder[] newArray(int size) {
            return new UIFolder[size];
        }
    }

    public UIFolder(Parcel parcel) {
        // Reads in write order, with castOrNull turning any non-Integer value, including null,
        // into null; mask 512 only restates the false already passed for selected, and the video
        // list starts empty.
        this(new ArrayList(), castOrNull(parcel.readValue(Integer.TYPE.getClassLoader()), Integer.class), parcel.readString(), parcel.createStringArrayList(), parcel.createStringArrayList(), castOrNull(parcel.readValue(Integer.TYPE.getClassLoader()), Integer.class), parcel.readString(), parcel.readString(), parcel.readByte() != ((byte) 0), false, 512, null);
    }

    public UIFolder() {
        // Gives a folder with an empty mutable video list, every nullable value null, not external
        // and not selected.
        this(new ArrayList(), null, null, null, null, null, null, null, false, false, 512, null);
    }

    // Returns the value when it has the given type, null otherwise
    private static <T> T castOrNull(Object value, Class<T> type) {
        // Example: an Integer 5 with type Integer comes back as 5, while null or a String yields
        // null instead of throwing.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    @Override
    public boolean equals(Object other) {
        // Two folders that differ only in itemType are equal, since that field is not compared.
        if (this != other) {
            if (other instanceof UIFolder) {
                UIFolder folder = (UIFolder) other;
                if (Intrinsics.areEqual(this.videos, folder.videos) && Intrinsics.areEqual(this.count, folder.count) && Intrinsics.areEqual(this.name, folder.name)
                        && Intrinsics.areEqual(this.folders, folder.folders) && Intrinsics.areEqual(this.pkgNames, folder.pkgNames)
                        && Intrinsics.areEqual(this.priority, folder.priority) && Intrinsics.areEqual(this.icon, folder.icon)
                        && Intrinsics.areEqual(this.colour, folder.colour) && this.externalSD == folder.externalSD
                        && isSelected() == folder.isSelected()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields equals compares, each null counting as 0, so equal folders hash
        // alike. Example: every nullable field null, external true and unselected gives 0 through
        // colour, then 0*31+1 = 1, then 1*31+0 = 31. Since the fields are mutable, changing one
        // while the folder sits in a hash-based collection changes its hash.
        int result = this.videos != null ? this.videos.hashCode() : 0;
        result = result * 31 + (this.count != null ? this.count.hashCode() : 0);
        result = result * 31 + (this.name != null ? this.name.hashCode() : 0);
        result = result * 31 + (this.folders != null ? this.folders.hashCode() : 0);
        result = result * 31 + (this.pkgNames != null ? this.pkgNames.hashCode() : 0);
        result = result * 31 + (this.priority != null ? this.priority.hashCode() : 0);
        result = result * 31 + (this.icon != null ? this.icon.hashCode() : 0);
        result = result * 31 + (this.colour != null ? this.colour.hashCode() : 0);
        result = result * 31 + (this.externalSD ? 1 : 0);
        result = result * 31 + (isSelected() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints videos under the label videoList and selected under isSelect, so log searches
        // must use those labels.
        return "UIFolder(videoList=" + this.videos + ", count=" + this.count + ", name=" + this.name + ", folders=" + this.folders
                + ", pkgNames=" + this.pkgNames + ", priority=" + this.priority + ", icon=" + this.icon + ", colour=" + this.colour
                + ", isExternalSD=" + this.externalSD + ", isSelect=" + isSelected() + ")";
    }
}
