package app.floatwindow

/**
 * Events of a floating window; each has an empty default.
 */
interface FloatListener {
    fun onShow() {}

    fun onDismiss() {}

    fun onAnimationStart() {}

    fun onAnimationEnd() {}
}
