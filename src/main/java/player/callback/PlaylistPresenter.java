package player.callback;

import android.os.Bundle;

import app.floatwindow.permission.PlayerParams;
import app.floatwindow.permission.PlaylistManager;
import app.player.control2.PlayerContainer2;
import app.player.control2.VideoInfo2;
import app.player.control2.VideoInfoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlist behind PlayerController: the items, the current index, the loop mode, the params
 * the player was opened with and whether it plays full screen or in the floating window. Moving to
 * another item asks the container to reset, which loads the new current item.
 */
public class PlaylistPresenter {
    private final PlayerContainer2 mContainer;
    private PlayerParams.PlayerParamsImpl mParams;
    private List<VideoInfo2> mPlaylist = new ArrayList<>();
    private int mIndex;
    private String mTitle = "";
    private int mEnterFlag;
    // 0: repeat the current video, 1: no loop, 2: loop the playlist
    private int mLoopMode = 2;
    private boolean mLoopAll = true;
    // 0: full screen, 1: floating window
    private int mScreenMode;
    private boolean mSuspended;

    public PlaylistPresenter(PlayerContainer2 container) {
        mContainer = container;
    }

    /**
     * Reads the "ui_params" and "play_enter_flag" the player was started with. The items were
     * moved to PlaylistManager before the params were put into the bundle, so they are taken from
     * there.
     */
    public void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        mEnterFlag = bundle.getInt("play_enter_flag", 0);
        updateParams(bundle);
    }

    // new params from a bundle; the playlist and index follow them
    public void updateParams(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Object params = bundle.getSerializable("ui_params");
        if (!(params instanceof PlayerParams.PlayerParamsImpl)) {
            return;
        }
        mParams = (PlayerParams.PlayerParamsImpl) params;
        if (mParams.title != null) {
            mTitle = mParams.title;
        }
        List items = PlaylistManager.getInstance().getItems();
        if (items != null) {
            setPlaylist(items);
        }
        setIndex(mParams.videoListIndex);
    }

    public PlayerParams.PlayerParamsImpl getParams() {
        return mParams;
    }

    public int getEnterFlag() {
        return mEnterFlag;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<VideoInfo2> getPlaylist() {
        return mPlaylist;
    }

    public void setPlaylist(List<VideoInfo2> playlist) {
        mPlaylist = playlist != null ? playlist : new ArrayList<>();
    }

    public boolean hasPlaylist() {
        return mPlaylist.size() > 1;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public VideoInfo2 getCurrentItem() {
        if (mIndex < 0 || mIndex >= mPlaylist.size()) {
            return null;
        }
        return mPlaylist.get(mIndex);
    }

    // true when another item follows the current one, counting the wrap to the first item when
    // the whole playlist loops
    public boolean hasNext() {
        if (mPlaylist.isEmpty()) {
            return false;
        }
        return mIndex < mPlaylist.size() - 1 || mLoopAll;
    }

    /**
     * Moves by offset (1 next, -1 previous) and loads that item. Past either end it wraps around
     * when the whole playlist loops, and otherwise stays on the first or last item.
     */
    public void playByOffset(int offset) {
        int size = mPlaylist.size();
        if (size == 0) {
            return;
        }
        int index = mIndex + offset;
        if (index >= size) {
            index = mLoopAll ? 0 : size - 1;
        } else if (index < 0) {
            index = mLoopAll ? size - 1 : 0;
        }
        playAt(index);
    }

    public void playAt(int index) {
        if (index < 0 || index >= mPlaylist.size()) {
            return;
        }
        mIndex = index;
        mContainer.reset();
    }

    public int getLoopMode() {
        return mLoopMode;
    }

    public void setLoopMode(int loopMode) {
        mLoopMode = loopMode;
    }

    public void setLoopAll(boolean loopAll) {
        mLoopAll = loopAll;
    }

    // the current video repeats
    public boolean isLoopEnabled() {
        return mLoopMode == 0;
    }

    // after a video ends the next one starts by itself
    public boolean isWideScreen() {
        return mParams != null && mParams.isContinuousPlay;
    }

    // a video is loaded and the playlist is not parked while the player changes screens
    public boolean isLive() {
        return !mSuspended && getCurrentItem() != null;
    }

    public int getScreenMode() {
        return mScreenMode;
    }

    public void setScreenMode(int screenMode) {
        mScreenMode = screenMode;
    }

    public boolean isSuspended() {
        return mSuspended;
    }

    public void setSuspended(boolean suspended) {
        mSuspended = suspended;
    }

    // reads size, rotation and duration from the file when the item lacks them
    public void fillMetadata(VideoInfo2 info) {
        if (info != null) {
            VideoInfoLoader.instance.readMediaInfo(info);
        }
    }
}
