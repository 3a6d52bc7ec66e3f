package app.player.base.util

import android.content.Context

/**
 * Kotlin form of ContextKt.isRtl, for the Kotlin callers' extension call.
 */
fun Context.isRtl(): Boolean = ContextKt.isRtl(this)
