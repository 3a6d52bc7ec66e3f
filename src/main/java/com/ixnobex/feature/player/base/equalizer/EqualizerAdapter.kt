/*
 * Shows one row per (label, value) pair, each with a text label and a vertical seek bar. Each row
 * is bound with maxProgress as its maximum, a new EqualizerSeekBarListener built from this
 * adapter, the item and the holder, and then the value as its progress.
 */
package com.ixnobex.feature.player.base.equalizer

import android.util.Pair
import android.view.View
import android.widget.SeekBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixnobex.feature.player.base.R
import com.ixnobex.feature.player.base.widget.verticalseekbar.VerticalSeekBar

import app.core.feature.player.base.equalizer.EqualizerSeekBarListener

class EqualizerAdapter : BaseQuickAdapter<Pair<String, Int>, EqualizerAdapter.Holder>(R.layout.player_item_equalizer) {

    interface OnEqualizerChangeListener {
        fun onStartTrackingTouch(pos: Int, seekBar: SeekBar)
        fun onProgressChanged(pos: Int, seekBar: SeekBar, progress: Int, fromUser: Boolean)
        fun onStopTrackingTouch(pos: Int, seekBar: SeekBar)
    }

    /**
     * Used as each seek bar's max when a row is bound, so set it before binding; rows that are
     * already bound keep the old max.
     */
    var maxProgress = 0
    var listener: OnEqualizerChangeListener? = null

    override fun convert(helper: Holder?, item: Pair<String, Int>?) {
        if (helper != null) {
            // The item must be non-null whenever the holder is, because the label is read through
            // item!!.
            helper.setText(R.id.tvHz, item!!.first)
            val seekBar = helper.seekBar
            // Max is set before progress because SeekBar clamps progress to [0, max]; with the
            // default max of 100, a value of 1500 would be cut down before a larger max arrived.
            seekBar.max = maxProgress
            val pos = item.second
            // The listener is attached before progress is set, so a changed value fires
            // onProgressChanged with fromUser false during binding.
            helper.seekBar.setOnSeekBarChangeListener(EqualizerSeekBarListener(this, item, helper))
            helper.seekBar.progress = pos
        }
    }

    class Holder(view: View) : BaseViewHolder(view) {
        val seekBar = view.findViewById<VerticalSeekBar>(R.id.seekBar)
    }

}
