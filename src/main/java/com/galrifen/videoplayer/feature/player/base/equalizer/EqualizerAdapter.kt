/*
 * Binds equalizer bands, each a label and a level, to rows holding a vertical seek bar. The max
 * comes from maxProgress, and bar events go to one shared EqualizerSeekListener tagged with the
 * row's adapter position. The owner sets maxProgress and listener; rows bound while maxProgress is
 * still 0 get a max of 0.
 */
package com.galrifen.videoplayer.feature.player.base.equalizer

import android.util.Pair
import android.view.View
import android.widget.SeekBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galrifen.videoplayer.feature.player.base.R
import com.galrifen.videoplayer.feature.player.base.widget.verticalseekbar.VerticalSeekBar

class EqualizerAdapter :
    BaseQuickAdapter<Pair<String, Int>, EqualizerAdapter.Holder>(R.layout.player_item_equalizer) {
    /**
     * Applied to every bar at bind time, so it must be set before rows bind to keep levels from
     * being capped at 0.
     */
    var maxProgress = 0
    var listener: EqualizerSeekListener? = null

    class Holder(itemView: View) : BaseViewHolder(itemView) {
        val seekBar: VerticalSeekBar = itemView.findViewById(R.id.seekBar)
    }

    public override fun convert(holder: Holder?, item: Pair<String, Int>?) {
        if (holder != null) {
            val hz = item!!.first as String
            holder.setText(R.id.tvHz, hz)
            // Max is set before progress, because a SeekBar clamps progress to its current max.
            holder.seekBar.max = maxProgress
            val p = item.second as Int
            // A recycled holder gets a new listener on each bind, which replaces the one from its
            // previous row.
            holder.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // The position is read when the event fires, not captured at bind, so it stays
                    // right after items move.
                    listener?.onProgressChanged(holder.adapterPosition,seekBar, progress, fromUser)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    listener?.onStartTrackingTouch(holder.adapterPosition,seekBar)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    listener?.onStopTrackingTouch(holder.adapterPosition,seekBar)
                }
            })
            // The listener is attached before this line, so any callback from setting the bound
            // level also reaches the listener, which can tell it apart by fromUser.
            holder.seekBar.progress = p
        }
    }

    interface EqualizerSeekListener {
        fun onProgressChanged(position: Int, seekBar: SeekBar?, progress: Int, fromUser: Boolean)
        fun onStartTrackingTouch(position: Int, seekBar: SeekBar?)
        fun onStopTrackingTouch(position: Int, seekBar: SeekBar?)
    }
}
