package com.galrifen.player.search.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.common.base.lib.env.CommonEnv
import app.common.base.lib.env.util.DensityUtils
import app.player.base.util.DrawableUtils
import app.util.SearchHighlighter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galrifen.player.search.data.Row
import com.galrifen.vmplayer.R
import e.b.a.b
import e.b.a.o.o.j_2
import e.b.a.s.f_2

class YouTubeResultAdapter : BaseQuickAdapter<Row, YouTubeResultAdapter.ViewHolder>(R.layout.item_youtube_search_result) {

    /**
     * Unlike the suggestion adapter, setting keyword does not refresh rows; only rows bound
     * afterwards use it.
     */
    var keyword: String? = null

    /**
     * Shared by every row; replacing it affects only rows bound afterwards.
     */
    var requestOptions: f_2 = f_2()
        .a(j_2.a_4)
        .d(R.drawable.ic_placeholder)
        .b(R.drawable.ic_placeholder)
        .a(R.drawable.ic_placeholder)


    init {
        SearchHighlighter.init2(CommonEnv.getContext().resources.getColor(R.color.colorAccent))
    }


    override fun convert(holder: ViewHolder?, item: Row?) {
        if (holder == null) return
        // The match ignores case, and an empty keyword shows the plain title; a null row throws
        // here through item!!.
        if (TextUtils.isEmpty(keyword) || item!!.title.toLowerCase().contains(keyword!!.toLowerCase()).not()) {
            holder.setText(R.id.tvTitle, item!!.title)
        } else {
            holder.setText(R.id.tvTitle, SearchHighlighter.highlight(item.title, keyword))
        }
        b.d(mContext)
            .a(item.image)
            .a(requestOptions)
            .a(holder.getView<ImageView>(R.id.ivCover))
        holder.setText(R.id.tvAuthor, item.author)
        holder.setText(R.id.tvDuration, item.duration)
        // Taps on the share icon go to the adapter's child-click listener rather than the row
        // click.
        holder.addOnClickListener(R.id.ivShare)
    }
    class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        init {
            // The duration badge background is a 2dp rounded black_half rectangle, built once per
            // holder rather than on every bind.
            itemView.findViewById<View>(R.id.tvDuration).background = DrawableUtils.createRoundRect(itemView.context.resources.getColor(R.color.black_half), DensityUtils.dpToPx(itemView.context, 2F))
        }
    }
}
