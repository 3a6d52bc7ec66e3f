/*
 * Base RecyclerView adapter whose subclasses supply the layout for each view type, the row width
 * and the binding. It inflates rows, forces each one to getItemWidth(), and hands binding to
 * bindItem with the row view, position and view type.
 */
package com.ixnobex.feature.player.ui.controller.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ZoneAdapter extends RecyclerView.Adapter<ZoneAdapter.ZoneViewHolder> {
    public int itemWidth;

    @Override
    public void onBindViewHolder(ZoneViewHolder holder, int position) {
        View itemView = holder.itemView;
        bindItem(itemView, position, getItemViewType(position));
    }

    public abstract void bindItem(View view, int position, int viewType);

    public final void setItemWidth(int value) {
        this.itemWidth = value;
    }

    public abstract int getItemWidth();


    @Override
    public ZoneAdapter.ZoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                getLayoutId(viewType),
                parent,
                false
        );
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Inflating with the parent but without attaching gives layout params generated by the
        // parent, so they are non-null here, and changing their width sizes the row before it is
        // added.
        params.width = getItemWidth();
        return new ZoneViewHolder(view);
    }

    public abstract int getLayoutId(int viewType);


    public static final class ZoneViewHolder extends RecyclerView.ViewHolder {
        public ZoneViewHolder(View view) {
            super(view);
        }
    }
}
