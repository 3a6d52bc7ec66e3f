package app.player.base.util

import android.content.Context
import com.google.android.exoplayer.ext.feature.R

/**
 * Kotlin form of ContextKt.isRtl: the resource reads 180 only under a right-to-left
 * configuration.
 */
fun Context.isRtl(): Boolean = resources.getInteger(R.integer.angle_rtl_180) == 180
