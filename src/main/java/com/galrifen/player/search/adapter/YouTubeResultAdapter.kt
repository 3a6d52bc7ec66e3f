/*
 * Binds each search result Row into a card showing title, cover, author and duration, and
 * registers the share icon as a child click for the caller's listener. The title is highlighted
 * only when keyword is set and found in it, ignoring case. Glide loads the cover with one
 * placeholder for the loading, missing and failed cases.
 */
package com.galrifen.player.search.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.common.AppHolder
import app.common.util.DensityUtils
import app.player.base.util.DrawableUtils
import app.util.SearchHighlighter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galrifen.player.search.data.Row
import com.galrifen.vmplayer.R

class YouTubeResultAdapter : BaseQuickAdapter<Row, YouTubeResultAdapter.ViewHolder>(R.layout.item_youtube_search_result) {

    /**
     * Unlike the suggestion adapter, setting this does not redraw rows, so the caller must notify
     * the adapter itself.
     */
    var keyword: String? = null

    var requestOptions: RequestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.ic_placeholder)
        .fallback(R.drawable.ic_placeholder)
        .error(R.drawable.ic_placeholder)


    init {
        SearchHighlighter.init2(AppHolder.getContext().resources.getColor(R.color.colorAccent))
    }


    override fun convert(holder: ViewHolder?, item: Row?) {
        if (holder == null) return
        if (TextUtils.isEmpty(keyword) || item!!.title.toLowerCase().contains(keyword!!.toLowerCase()).not()) {
            holder.setText(R.id.tvTitle, item!!.title)
        } else {
            holder.setText(R.id.tvTitle, SearchHighlighter.highlight(item.title, keyword))
        }
        Glide.with(mContext)
            .load(item.image)
            .apply(requestOptions)
            .into(holder.getView<ImageView>(R.id.ivCover))
        holder.setText(R.id.tvAuthor, item.author)
        holder.setText(R.id.tvDuration, item.duration)
        // Clicks on ivShare go to the adapter's item-child click listener, not the row click.
        holder.addOnClickListener(R.id.ivShare)
    }
    class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        init {
            // The rounded, half-black duration background is built once per view holder, not on
            // every bind.
            itemView.findViewById<View>(R.id.tvDuration).background = DrawableUtils.createRoundRect(itemView.context.resources.getColor(R.color.black_half), DensityUtils.dpToPx(itemView.context, 2F))
        }
    }
}
