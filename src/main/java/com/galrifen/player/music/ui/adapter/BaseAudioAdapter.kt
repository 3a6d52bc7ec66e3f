/*
 * Base adapter that fills each audio row with a shortened title and an artist/album line, and
 * highlights the search key in the title when one is set. The constructor sets the highlight color
 * from colorAccent before any row is bound.
 */
package com.galrifen.player.music.ui.adapter

import android.text.TextUtils
import android.view.View
import app.util.SearchHighlighter
import app.common.AppHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galrifen.player.music.data.entity.AudioInfo
import com.galrifen.vmplayer.R

open class BaseAudioAdapter<T : BaseAudioAdapter.BaseAudioHolder?> : BaseQuickAdapter<AudioInfo, T> {
    var searchKey: String? = null

    constructor(layoutResId: Int) : super(layoutResId) {
        SearchHighlighter.init2(AppHolder.getContext().resources.getColor(R.color.colorAccent))
    }

    override fun convert(helper: T?, item: AudioInfo?) {
        helper?.run {
            // The second line is "Artist-Album", or just the artist when the album is empty.
            val album = if(!TextUtils.isEmpty(item!!.album)) "${item.artist}-${item.album}" else "${item.artist}"
            var title = item.title
            // The title is cut at its first dot, so "song.mp3" becomes "song" and "a.b.c" becomes
            // "a".
            if(title.contains(".")) {
                title = title.substring(0, title.indexOf("."))
            }
            // The highlight is applied only when searchKey is non-empty and the title contains the
            // lower-cased key. Otherwise the plain title is set.
            if (!TextUtils.isEmpty(searchKey)) {
                val low = searchKey!!.toLowerCase()
                if (title.contains(low)) {
                    setText(R.id.tvSongName, SearchHighlighter.highlight(title, searchKey))
                } else {
                    setText(R.id.tvSongName, title)
                }
            } else {
                setText(R.id.tvSongName, title)
            }
            setText(R.id.tvArtistAndAlbum, "$album")

        }

    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    open class BaseAudioHolder : BaseViewHolder {
        constructor(view: View) : super(view)
    }
}
