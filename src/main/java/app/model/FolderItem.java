/*
 * Groups a folder's configuration with its video lists and defines their sort order. hasItems
 * reports whether a named folder has content in one of two lists. compareTo orders by folder type,
 * placing type 0 last and sorting those by initial letter.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class FolderItem implements Serializable, Comparable<FolderItem> {
    public List<VideoItem> videos;
    public FolderConfig folder;
    public List<VideoItem> subItems;
    public boolean hasMore;

    public FolderItem() {
    }

    /**
     * Throws if baseFolder or folder is null. The flag chooses subItems over videos, and a null or
     * empty list counts as no items.
     */
    public boolean hasItems(String baseFolder, boolean substring) {
        if (!baseFolder.equals(folder.name)) {
            return false;
        }
        if (substring) {
            if (subItems != null && subItems.size() > 0) {
                return true;
            }
        } else {
            if (videos != null && videos.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public void setVideos(List<VideoItem> videos) {
        this.videos = videos;
    }

    public List<VideoItem> getVideos() {
        return videos;
    }

    public FolderItem(List<VideoItem> videos, List<VideoItem> subItems, FolderConfig folder) {
        this.videos = videos;
        this.folder = folder;
        this.subItems = subItems;
    }

    public FolderConfig getFolder() {
        return folder;
    }

    @Override
    public int compareTo(FolderItem other) {
        FolderConfig otherConfig = other.getFolder();
        if (otherConfig != null) {
            FolderConfig ownConfig = folder;
            if (ownConfig != null) {
                int otherType = otherConfig.type;
                if (otherType == 0) {
                    if (ownConfig.type == 0) {
                        return compareFirstLetter(ownConfig.name, otherConfig.name);
                    }
                    return -1;
                }
                int ownType = ownConfig.type;
                if (ownType == 0) {
                    return 1;
                }
                if (ownType >= otherType) {
                    return 1;
                }
                return -1;
            }
        }
        return 0;
    }

    public List<VideoItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<VideoItem> subItems) {
        this.subItems = subItems;
    }

    /**
     * Compares only the lowercased first character, e.g. "Movies" vs "anime" gives 'm' minus 'a' =
     * 12; an empty name throws.
     */
    public final int compareFirstLetter(String ownName, String otherName) {
        return ownName.substring(0, 1).toLowerCase().compareTo(otherName.substring(0, 1).toLowerCase());
    }
}
