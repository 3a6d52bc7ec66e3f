/*
 * Shows playback speed choices as a list and lets the user pick one. Each row shows its title plus
 * "x" and is coloured by the item's visible flag. A click sets visible on items whose position
 * field matches the clicked one and clears it on the rest. It then shows a toast with the speed as
 * a percentage, tells the listener and redraws every row.
 */
package com.galrifen.videoplayer.feature.player.ui.controller.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.player.ui.R;

import app.player.base.util.ToastUtils;
import app.player.controller.model.ControllerInfo;
import app.player.controller.overlay.ControllerInfoListener;

import java.util.List;

public class VideoRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static: the constructor and setRates replace the list for every adapter instance at once.
     */
    public static List<ControllerInfo> rates;
    public ControllerInfoListener rateListener;

    public VideoRateAdapter(List<ControllerInfo> list) {
        rates = list;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return rates == null ? 0 : rates.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_rate, parent, false);
        return new RateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // Skips binding when the list is null or the position falls outside it.
                if (rates != null && rates.size() > position && !rates.isEmpty() && position >= 0)
                    ((RateViewHolder) holder).bind(position);
                break;
        }
    }

    public class RateViewHolder extends RecyclerView.ViewHolder {
        public TextView rateText;

        public RateViewHolder(View itemView) {
            super(itemView);
            rateText = itemView.findViewById(R.id.txt_video_rate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // May be -1 when the holder is no longer bound, which the position >= 0 check
                    // filters out.
                    int position = getAdapterPosition();
                    if (rates != null && rates.size() > position && !rates.isEmpty() && position >= 0) {
                        if (v == null) {
                            return;
                        }
                        final Context context = v.getContext();
                        if (context == null) {
                            return;
                        }
                        ControllerInfo info = rates.get(position);
                        for (int i = 0; i < rates.size(); i++) {
                            ControllerInfo temp = rates.get(i);
                            // Selection matches on the item's position field, not its index in the
                            // list.
                            if (temp.position == info.position) {
                                // Returns before the toast, listener and redraw when the matched
                                // item is already selected.
                                if (temp.visible) {
                                    return;
                                }
                                temp.visible = true;
                                info.visible = true;
                                // The title must parse as a float, otherwise valueOf throws
                                // NumberFormatException; title 1.5 shows 150.0% in the toast.
                                float speed = Float.valueOf(temp.title);
                                ToastUtils.showShortToast(context.getString(R.string.slide_to_adjust_tips) + " " + (speed * 100f) + "%");
                                if (rateListener != null) {
                                    rateListener.onControllerInfoChanged(info);
                                }
                            } else {
                                temp.visible = false;
                            }
                        }
                        // Redraws every row so both the old and the new selection change colour.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        void bind(int position) {
            ControllerInfo info = rates.get(position);
            Context context = rateText.getContext();
            // Title 1.5 reads 1.5x; the selected row uses the primary colour, the rest white.
            rateText.setText(info.title + "x");
            if (info.visible) {
                rateText.setTextColor(context.getResources().getColor(R.color.video_colorPrimary));
            } else {
                rateText.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }

    public void setRates(List<ControllerInfo> list) {
        rates = list;
        notifyDataSetChanged();
    }

    public void setRateListener(ControllerInfoListener listener) {
        this.rateListener = listener;
    }
}
