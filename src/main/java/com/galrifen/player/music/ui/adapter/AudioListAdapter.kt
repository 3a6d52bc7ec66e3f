/*
 * Binds AudioInfo rows for a track list, marks the row of the track the player last played, and
 * gives section labels to a fast scroller. convert lets the base class set the title and artist
 * text, then sets padding, a 1-based order number and a click target on the more button, and
 * passes the row to updateItemState. updateItemState compares the row id with the player service's
 * last position and picks the playing or the not-playing look. When this list (mode) is not the
 * playing playlist and showPlaying is set, mode 1 does its check on the io scheduler through
 * isPlayingInList. showPlayingState posts its view changes to the main thread.
 */
package com.galrifen.player.music.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import app.billing.AudioDataManager
import app.music.model.AudioDataCache
import app.ui.placeholder.scroller.SectionIndexer
import app.util.PreferencesUtils
import app.util.getAudioPlayerService
import app.common.util.DensityUtils
import app.audio.history.model.PlaybackPosition
import com.chad.library.adapter.base.BaseViewHolder
import com.galrifen.player.music.data.entity.AudioInfo
import com.galrifen.videoplayer.feature.audio.player.views.AudioPlayingView
import com.galrifen.vmplayer.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import skin.support.content.res.SkinCompatResources
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AudioListAdapter(private val mode: Long, private val showPlaying: Boolean) : BaseAudioAdapter<AudioListAdapter.Holder>(
    R.layout.item_audio_list),
    SectionIndexer {

    /**
     * Returns true only when the service has a last position and some entry of the playing
     * playlist has that id. Loading the playlist audio is why updateItemState calls this on the io
     * scheduler and not during binding.
     */
    private fun isPlayingInList(): Boolean {
        val playingListId = AudioDataCache.getInstance()
            .playingPlaylistId
        val playingList = AudioDataManager.getInstance().loadPlaylistAudio(playingListId)
        val position = getAudioPlayerService().lastPosition
        if (position != null) {
            for (audioInfo in playingList) {
                if (position.position == audioInfo.id) {
                    return true
                }
            }
        }
        return false
    }

    // Sort type 0 groups by date, sort type 1 by the first letter of the title
    override fun getSectionName(position: Int): String {
        // A position past the end of the data gets an empty label instead of an index error.
        if (position >= this.mData.size) {
            return ""
        }
        val type = PreferencesUtils.getInt("audio_sort_type", 0)
        val audioInfo = this.mData[position]
        when (type) {
            0 -> {
                // In mode 1 every row gets a date label. In other modes a row whose
                // addPlaylistDate is 0 gets an empty label.
                return if (mode == 1L) {
                    formatDate(audioInfo)
                } else {
                    if (audioInfo.addPlaylistDate != 0L) {
                        formatDate(audioInfo)
                    } else {
                        ""
                    }
                }
            }
            1 -> {
                // The label is the first character of the title, so "Hello" gives "H".
                return audioInfo.title.substring(0, 1)
            }
            else -> return ""
        }
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: Holder?, item: AudioInfo?) {
        super.convert(helper, item)
        helper?.let {
            it.itemView.setPaddingRelative(DensityUtils.dpToPx(mContext, 12f),
                DensityUtils.dpToPx(mContext, 8f),
                DensityUtils.dpToPx(mContext, 4f),
                DensityUtils.dpToPx(mContext,
                    8f))
            // adapterPosition counts from 0, so the first row shows "1".
            it.setText(R.id.tvOrder, ((helper.adapterPosition + 1).toString()))
            it.addOnClickListener(R.id.ivMore)
            // The state is worked out again on each bind because rows are recycled and may still
            // show the look of an earlier item.
            updateItemState(item!!, it)
        }
    }

    private fun updateItemState(audioInfo: AudioInfo, helper: Holder) {
        val position = getAudioPlayerService().lastPosition
        val playingListId = AudioDataCache.getInstance()
            .playingPlaylistId
        // Case trace for a row whose id matches the last position. If mode equals the playing
        // playlist id, or showPlaying is false, the row is marked at once. If mode differs and
        // mode is 1, it is marked only when the track is not in the playing playlist. Other modes
        // make no state change here.
        if (position != null && audioInfo.id == position.position) {
            if (mode != playingListId && showPlaying) {
                if (mode == 1L) {
                    Schedulers.io().scheduleDirect(Runnable {
                        if (!isPlayingInList()) {
                            showPlayingState(helper, position)
                        }
                    })
                }
            } else {
                showPlayingState(helper, position)
            }
        } else {
            showNotPlayingState(helper)
        }
    }

    private fun showPlayingState(helper: Holder, position: PlaybackPosition) {
        // Posted to the main thread because this can be reached from the io scheduler.
        AndroidSchedulers.mainThread().scheduleDirect {
            // The flag to setGone is the visibility, so here the animated indicator is shown and
            // the order number is hidden.
            helper.setGone(R.id.playingView, true)
            helper.setGone(R.id.tvOrder, false)
            // A trackIndex of 1 starts the animation. Any other value stops it, so the indicator
            // still shows but does not move.
            if (position.trackIndex == 1) {
                helper.playingView.start()
            } else {
                helper.playingView.stop()
            }
            helper.setTextColor(R.id.tvSongName,
                SkinCompatResources.getColorStateList(
                    mContext,
                    R.color.colorAccent).defaultColor)
            helper.setTextColor(R.id.tvArtistAndAlbum,
                SkinCompatResources.getColorStateList(
                    mContext,
                    R.color.colorAccent).defaultColor)
            helper.setTextColor(R.id.tvOrder,
                SkinCompatResources.getColorStateList(
                    mContext,
                    R.color.colorAccent).defaultColor)
        }

    }

    /**
     * Reverses showPlayingState: the indicator is hidden, the order number comes back and the
     * primary text colors return. This runs directly on the binding thread.
     */
    private fun showNotPlayingState(helper: BaseViewHolder) {
        helper.setGone(R.id.playingView, false)
        helper.setGone(R.id.tvOrder, true)
        helper.setTextColor(R.id.tvSongName,
            SkinCompatResources.getColorStateList(mContext,
                R.color.textColorPrimary).defaultColor)
        helper
            .setTextColor(R.id.tvArtistAndAlbum, SkinCompatResources.getColorStateList(mContext,
                R.color.textColorPrimaryDark)
                .defaultColor)
        helper
            .setTextColor(R.id.tvOrder, SkinCompatResources.getColorStateList(mContext,
                R.color.textColorPrimaryDark)
                .defaultColor)
    }

    /**
     * Formats the dateModify value, in epoch milliseconds, in the device's default locale.
     */
    private fun formatDate(audioInfo: AudioInfo): String {
        val dateformat1 = SimpleDateFormat("yyy.MM.dd", Locale.getDefault())
        return dateformat1.format(Date(audioInfo.dateModify))
    }

    /**
     * Item ids are the positions themselves, so an id follows the slot and not the track.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Finds the indicator view once when the holder is created, so binds do not look it up again.
     */
    class Holder(itemView: View) : BaseAudioHolder(itemView) {
        val playingView: AudioPlayingView = itemView.findViewById(R.id.playingView)
    }

}
