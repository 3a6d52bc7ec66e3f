/*
 * Base adapter for the clip view's zone strip: subclasses supply a layout per view type, a fixed
 * item width and the binding for each item, while this class inflates and binds the views.
 */
package com.galrifen.videoplayer.feature.player.ui.controller.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ZoneAdapter extends RecyclerView.Adapter<ZoneAdapter.ZoneViewHolder> {

    public abstract void bindItem(@NonNull View view, int index, int viewType);

    public abstract int getLayoutId(int viewType);

    public abstract int getItemWidth();

    public final void onZoneCountChanged(int zoneCount) {
        // No-op.
    }

    @NonNull
    @Override
    public ZoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the view layout params, which the
        // next line needs.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // Every item gets the width from getItemWidth, in pixels, whatever width the layout file
        // declares.
        view.getLayoutParams().width = getItemWidth();
        return new ZoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ZoneViewHolder holder, int position) {
        View itemView = holder.itemView;
        // Passes the raw view and index, so subclasses need no holder type of their own.
        bindItem(itemView, position, getItemViewType(position));
    }

    public static final class ZoneViewHolder extends RecyclerView.ViewHolder {

        public ZoneViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
