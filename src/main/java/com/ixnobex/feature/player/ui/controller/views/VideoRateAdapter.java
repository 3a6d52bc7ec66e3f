/*
 * Shows playback rates in a RecyclerView, each as the rate followed by "x", in the primary color
 * when selected and white otherwise. The list is a static field, so all instances share it; the
 * constructor and setRates both replace it, but only setRates refreshes the adapter. Item clicks
 * go to a RateItemClickListener built from the holder and this adapter.
 */
package com.ixnobex.feature.player.ui.controller.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.d.a.i.l.a.a.VideoRate;
import c.d.a.i.l.a.c.RateClickListener;
import c.d.a.i.l.a.c.RateItemClickListener;

import com.player.ui.R;

import java.util.List;

public class VideoRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by every instance, so a new adapter replaces the list the others show.
     */
    public static List<VideoRate> rates;
    public RateClickListener clickListener;

    public VideoRateAdapter(List<VideoRate> rates) {
        VideoRateAdapter.rates = rates;
    }

    @Override
    public int getItemCount() {
        return rates == null ? 0 : rates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            // Positions outside the list leave the holder as it was.
            if (rates != null
                    && rates.size() > position
                    && !rates.isEmpty()
                    && position >= 0) {

                RateViewHolder rateViewHolder = (RateViewHolder) holder;
                VideoRate videoRate = rates.get(position);

                Context context = rateViewHolder.rateText.getContext();
                rateViewHolder.rateText.setText(videoRate.rate + "x");
                if (videoRate.selected) {
                    rateViewHolder.rateText.setTextColor(context.getResources().getColor(R.color.video_colorPrimary));
                } else {
                    rateViewHolder.rateText.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_rate, parent, false);
        return new RateViewHolder(itemView);
    }

    public class RateViewHolder extends RecyclerView.ViewHolder {

        public TextView rateText;

        public RateViewHolder(View itemView) {
            super(itemView);
            rateText = (TextView) itemView.findViewById(R.id.txt_video_rate);
            // The listener is given both the holder and its outer adapter.
            itemView.setOnClickListener(new RateItemClickListener(this, VideoRateAdapter.this));
        }
    }

    public void setRates(List<VideoRate> rates) {
        VideoRateAdapter.rates = rates;
        notifyDataSetChanged();
    }

    public void setClickListener(RateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is type 0, so the bind branch always runs.
        int itemType = 0;
        return itemType;
    }
}
