/*
 * Maps list items to their video info and, through an IntRef shared with the caller, counts how
 * many of them are marked as collections.
 */
package com.galrifen.player.ui.fragment

import com.galrifen.player.bean.ui.UIDateVideo
import com.galrifen.player.bean.ui.UIVideoInfo
import kotlin.jvm.internal.Ref

internal class SelectedVideoCounter(private val counter: Ref.IntRef) : (Any) -> UIVideoInfo? {
    override fun invoke(it: Any): UIVideoInfo? {
        if (it is UIDateVideo && it.videoInfo != null) {
            // Only isCollection == true adds to the count; false or null still returns the info.
            if (it.videoInfo?.isCollection == true) {
                ++counter.element
            }
            return it.videoInfo
        }
        return null
    }
}
