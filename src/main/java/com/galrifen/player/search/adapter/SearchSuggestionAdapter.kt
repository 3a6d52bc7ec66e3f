/*
 * Shows suggestion strings in one title view. When a keyword is set and the string contains it,
 * ignoring case, SearchHighlighter highlights it; otherwise the plain string is shown, or empty
 * text for an empty item.
 */
package com.galrifen.player.search.adapter

import android.content.Context
import android.text.TextUtils
import app.util.SearchHighlighter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galrifen.vmplayer.R

class SearchSuggestionAdapter(context: Context) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_suggestion_search) {

    var keyword: String? = null
        set(value) {
            field = value
            // Redraws every row because each row's highlighting depends on the keyword.
            notifyDataSetChanged()
        }


    init {
        // Passes the accent color to SearchHighlighter once, when the adapter is built and before
        // any row is bound.
        SearchHighlighter.init2(context.resources.getColor(R.color.colorAccent))
    }


    override fun convert(holder: BaseViewHolder?, item: String?) {
        if (holder == null) return
        // Matching ignores case, so keyword "Rock" highlights "rock ballad"; a null or empty
        // keyword skips highlighting.
        if (!TextUtils.isEmpty(keyword) && item != null && item.toLowerCase().contains(keyword!!.toLowerCase())) {
            holder.setText(R.id.tvTitle, SearchHighlighter.highlight(item, keyword))
            return
        }
        holder.setText(R.id.tvTitle, if (TextUtils.isEmpty(item)) "" else item)
    }
}
