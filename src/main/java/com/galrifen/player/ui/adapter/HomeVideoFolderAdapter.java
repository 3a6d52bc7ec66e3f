/*
 * Feeds a RecyclerView of video folders. The list can start with a horizontally scrolling header
 * row of videos, and it ends with a footer row whenever any folder exists. getItemCount and
 * getItemViewType decide the row layout from folders, videos and selectMode; onCreateViewHolder
 * inflates a holder for each type and onBindViewHolder fills it. The header takes position 0 only
 * outside select mode with a non-empty video list, so every path that maps an adapter position to
 * a folder index subtracts one in exactly that case. Folder taps in select mode and long presses
 * outside it flip a folder's hasMore flag, redraw the whole list and report to listener.
 */
package com.galrifen.player.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.player.utils.crash.CatchLinearLayoutManager;
import com.galrifen.vmplayer.R;

import app.model.FolderItem;
import app.model.VideoItem;
import app.util.LogUtil;

import app.player.listener.ItemActionListener;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class HomeVideoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the nested horizontal list in the header row. It is read only when a HeadViewHolder
     * is created, so replacing it later does not reach a header that is already built.
     */
    public HomeVideoFileAdapter fileAdapter;
    /**
     * Folder rows in display order. When this is null or empty, getItemCount returns 0, so neither
     * the header nor the footer shows, even if videos are present.
     */
    public List<FolderItem> folders;
    public LayoutInflater inflater;
    public ItemActionListener listener;
    /**
     * Chooses how onBindViewHolder sets up the footer: 0 and 1 reset its load text, 2 hides its
     * load layout, and any other value leaves its children as they are.
     */
    public int displayMode;
    /**
     * 0 inflates the grid folder layout and any other value the list layout; only 1 ties the
     * select icon's visibility to selectMode.
     */
    public int layoutType;
    /**
     * While true, the video header row is dropped, taps toggle folders instead of opening their
     * menu, and long presses are not consumed.
     */
    public boolean selectMode;
    /**
     * When non-empty and outside select mode, adds the header row at position 0.
     */
    public List<? extends VideoItem> videos;

    static {
        new Companion(null);
    }

    /**
     * Footer row holder that exposes the load text and its surrounding layout to onBindViewHolder.
     */
    public static final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout loadLayout;
        public TextView tvLoadText;

        public LoadMoreViewHolder(View view) {
            super(view);
            View progressView = view.findViewById(R.id.pbLoad);
            ProgressBar progressBar = (ProgressBar) progressView;
            View loadTextView = view.findViewById(R.id.tvLoadText);
            this.tvLoadText = (TextView) loadTextView;
            View loadLayoutView = view.findViewById(R.id.loadLayout);
            this.loadLayout = (LinearLayout) loadLayoutView;
        }

        public final LinearLayout getLoadLayout() {
            return this.loadLayout;
        }

        public final TextView getLoadText() {
            return this.tvLoadText;
        }
    }

    /**
     * Folder row holder. It is an inner class, so its listeners read the adapter's current
     * folders, videos, selectMode and listener at event time rather than at creation.
     */
    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivSelect;

        public FolderViewHolder(View view) {
            super(view);
            View selectView = view.findViewById(R.id.ivSelect);
            this.ivSelect = (ImageView) selectView;
            View nameView = view.findViewById(R.id.tvFolderName);
            TextView folderName = (TextView) nameView;
            View countView = view.findViewById(R.id.tvVideoCount);
            TextView folderCount = (TextView) countView;
            View itemView = this.itemView;
            setClickListeners(itemView);
        }

        public final ImageView getIvSelect() {
            return this.ivSelect;
        }

        public final void setClickListeners(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Without a listener a tap does nothing, not even the select-mode toggle.
                    if (HomeVideoFolderAdapter.this.getListener() == null) {
                        return;
                    }
                    // getAdapterPosition gives RecyclerView.NO_POSITION (-1) for a holder being
                    // removed; with the header shown this becomes -2, which the range check below
                    // rejects.
                    int adapterPosition = FolderViewHolder.this.getAdapterPosition();
                    // the video header row takes position 0 when it is shown
                    if (!HomeVideoFolderAdapter.this.isSelectMode()
                            && HomeVideoFolderAdapter.getVideos(HomeVideoFolderAdapter.this) != null
                            && !HomeVideoFolderAdapter.getVideos(HomeVideoFolderAdapter.this).isEmpty())
                        adapterPosition--;

                    // The middle test is just folders.isEmpty(). Example with 3 folders and the
                    // header shown: adapter positions 1..3 map to indexes 0..2, and any other
                    // position is logged and dropped.
                    if (HomeVideoFolderAdapter.getFolders(HomeVideoFolderAdapter.this) == null
                            || !(true ^ HomeVideoFolderAdapter.getFolders(HomeVideoFolderAdapter.this).isEmpty())
                            || adapterPosition < 0
                            || adapterPosition >= HomeVideoFolderAdapter.getFolders(HomeVideoFolderAdapter.this).size()) {
                        LogUtil.logFormatted("HomeVideoFolderAdapter", new Object[]{"mVideoFolders == null"});
                        return;
                    } else {
                        FolderItem item = (FolderItem) HomeVideoFolderAdapter.getFolders(HomeVideoFolderAdapter.this).get(adapterPosition);
                        // In select mode a tap flips the folder's hasMore flag (shown by
                        // onBindViewHolder as the select icon), redraws every row, then reports
                        // the tap as a long click. Outside select mode the tap asks for the
                        // folder's menu.
                        if (HomeVideoFolderAdapter.this.isSelectMode()) {
                            item.hasMore = !item.hasMore;
                            HomeVideoFolderAdapter.this.notifyDataSetChanged();
                            ItemActionListener listener = HomeVideoFolderAdapter.this.getListener();
                            listener.onItemLongClick(item, adapterPosition);
                        } else {
                            ItemActionListener listener = HomeVideoFolderAdapter.this.getListener();
                            listener.onItemMenu(item, adapterPosition);
                        }
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed, so the platform can still
                    // deliver the tap as a click, which the click listener handles as a
                    // select-mode toggle.
                    if (HomeVideoFolderAdapter.this.isSelectMode()) {
                        return false;
                    }
                    int adapterPosition = FolderViewHolder.this.getAdapterPosition();
                    // the video header row takes position 0 when it is shown
                    List videoList = HomeVideoFolderAdapter.getVideos(HomeVideoFolderAdapter.this);
                    if (videoList != null && !videoList.isEmpty()) {
                        adapterPosition--;
                    }
                    // Positions out of range still return true below, so the press is consumed
                    // with no toggle and no callback.
                    if (adapterPosition >= 0
                            && HomeVideoFolderAdapter.getFolders(HomeVideoFolderAdapter.this) != null
                            && (true ^ HomeVideoFolderAdapter.getFolders(HomeVideoFolderAdapter.this).isEmpty())
                            && adapterPosition < HomeVideoFolderAdapter.getFolders(HomeVideoFolderAdapter.this).size()) {
                        FolderItem item = (FolderItem) HomeVideoFolderAdapter.getFolders(HomeVideoFolderAdapter.this).get(adapterPosition);
                        // The flag is flipped and the list redrawn before the callbacks, so both
                        // receive the item in its new state; onItemClick fires before
                        // onItemLongClick.
                        item.hasMore = item.hasMore ^ true;
                        HomeVideoFolderAdapter.this.notifyDataSetChanged();
                        ItemActionListener listener = HomeVideoFolderAdapter.this.getListener();
                        listener.onItemClick(item, adapterPosition);
                        ItemActionListener secondListener = HomeVideoFolderAdapter.this.getListener();
                        secondListener.onItemLongClick(item, adapterPosition);
                        return true;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Header row holder: a horizontal list (orientation 0 is LinearLayoutManager.HORIZONTAL) drawn
     * by fileAdapter through a CatchLinearLayoutManager.
     */
    public final class HeadViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;

        public HeadViewHolder(View view) {
            super(view);
            View headView = view.findViewById(R.id.recycler_head2);
            this.recyclerView = (RecyclerView) headView;
            LinearLayoutManager catchLinearLayoutManager = new CatchLinearLayoutManager(this.recyclerView.getContext());
            catchLinearLayoutManager.setOrientation(0);
            this.recyclerView.setLayoutManager(catchLinearLayoutManager);
            this.recyclerView.setAdapter(HomeVideoFolderAdapter.this.getFileAdapter());
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * These static accessors let the inner holders reach folders and videos through an explicit
     * adapter reference.
     */
    public static final List getFolders(HomeVideoFolderAdapter adapter) {
        return adapter.folders;
    }

    public static final List getVideos(HomeVideoFolderAdapter adapter) {
        return adapter.videos;
    }

    public final HomeVideoFileAdapter getFileAdapter() {
        return this.fileAdapter;
    }

    public final ItemActionListener getListener() {
        return this.listener;
    }

    @Override
    public int getItemCount() {
        // Example: 5 folders with a non-empty video list outside select mode give 7 rows, with the
        // header at 0, folders at 1..5 and the footer at 6. In select mode the same data gives 6
        // rows, with folders at 0..4 and the footer at 5.
        List list = this.folders;
        if (list != null && !list.isEmpty()) {
            if (!this.selectMode) {
                List videoList = this.videos;
                if (videoList != null && !videoList.isEmpty()) {
                    // folders plus the video header and the footer
                    return list.size() + 2;
                }
            }
            // folders plus the footer
            return list.size() + 1;
        }
        return 0;
    }

    // 2 = video header, 1 = footer, 0 = folder
    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when the header exists; otherwise the last position is the
        // footer and every other position is a folder. Example with no header and 1 folder:
        // getItemCount is 2, so position 0 is the folder and 1 is the footer.
        boolean isLast = true;
        if (position == 0 && !this.selectMode) {
            List list = this.videos;
            if (list != null && list.size() != 0) {
                return 2;
            }
        }
        if (position + 1 != getItemCount()) {
            isLast = false;
        }
        return isLast ? 1 : 0;
    }

    public final boolean isSelectMode() {
        return this.selectMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        int mode = this.displayMode;
        if (itemViewType == 1) {
            View view = holder.itemView;
            // The footer's root view is hidden on every bind, whatever displayMode is; the mode
            // only changes its children.
            view.setVisibility(View.GONE);
            if (!(holder instanceof LoadMoreViewHolder)) {
                return;
            }
            if (mode != 0) {
                if (mode != 1) {
                    if (mode == 2) {
                        ((LoadMoreViewHolder) holder).getLoadLayout().setVisibility(View.GONE);
                    }
                    return;
                }
                ((LoadMoreViewHolder) holder).getLoadText().setText("");
            } else {
                ((LoadMoreViewHolder) holder).getLoadText().setText("");
            }
        } else if (getItemViewType(position) == 0) {
            // Same header shift as in the click handlers: with the header present, position 1
            // binds folders.get(0).
            if (!this.selectMode) {
                List videoList = this.videos;
                if (videoList != null && videoList.size() > 0) {
                    position--;
                }
            }
            List<FolderItem> folderList = this.folders;
            // Positions outside the folder list, and holders of another type, keep whatever they
            // were bound to before.
            if (folderList != null && folderList.size() > position && position >= 0 && !folderList.isEmpty()) {
                FolderItem folderItem = folderList.get(position);
                if (!(holder instanceof FolderViewHolder)) {
                    return;
                }
                // The list layout (1) shows the select icon only in select mode, taking its
                // selected state from hasMore. Other layouts show the icon whenever hasMore is set
                // and never set its selected state.
                if (this.layoutType == 1) {
                    if (this.selectMode) {
                        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
                        folderViewHolder.getIvSelect().setVisibility(View.VISIBLE);
                        folderViewHolder.getIvSelect().setSelected(folderItem.hasMore);
                    } else {
                        ((FolderViewHolder) holder).getIvSelect().setVisibility(View.GONE);
                    }
                } else if (folderItem.hasMore) {
                    ((FolderViewHolder) holder).getIvSelect().setVisibility(View.VISIBLE);
                } else {
                    ((FolderViewHolder) holder).getIvSelect().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0 gets a folder row, 2 gets the video header, and every other value (1 from
        // getItemViewType) gets the footer.
        if (viewType != 0) {
            if (viewType != 2) {
                View itemView = this.inflater.inflate(R.layout.layout_load_more_footview, viewGroup, false);
                viewHolder = new LoadMoreViewHolder(itemView);
            } else {
                View itemView = this.inflater.inflate(R.layout.item_home_video_file_head, viewGroup, false);
                viewHolder = new HeadViewHolder(itemView);
            }
        } else {
            int type = this.layoutType;
            LayoutInflater layoutInflater = this.inflater;
            int layoutRes = R.layout.item_home_video_folder_list;
            if (type == 0) {
                layoutRes = R.layout.item_home_video_folder_grid;
            }
            View itemView = layoutInflater.inflate(layoutRes, viewGroup, false);
            viewHolder = new FolderViewHolder(itemView);
        }
        return viewHolder;
    }
}
