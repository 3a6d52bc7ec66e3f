/*
 * Holds one process-wide list of FolderItem groups in the static cachedVideos field. getInstance
 * lazily creates a single holder under a class lock, and getVideos returns that shared list
 * itself.
 */
package app.billing;

import android.media.MediaMetadataRetriever;

import app.model.FolderItem;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MediaListHolder {

    public static MediaListHolder instance;
    public static List<FolderItem> cachedVideos = new ArrayList<>();

    public static synchronized MediaListHolder getInstance() {
        if (instance == null) {
            instance = new MediaListHolder();
            new MediaMetadataRetriever();
        }
        return instance;
    }

    public List<FolderItem> getVideos() {
        return cachedVideos;
    }

}
