package app.floatwindow.hook

/**
 * Callbacks with empty default implementations.
 */
interface FloatWindowHooks {
    @Suppress("EmptyFunctionBlock")
    fun onAttach() {}

    @Suppress("EmptyFunctionBlock")
    fun onDetach() {}

    @Suppress("EmptyFunctionBlock")
    fun onShow() {}

    @Suppress("EmptyFunctionBlock")
    fun onHide() {}

    @Suppress("EmptyFunctionBlock")
    fun onEnter() {}

    @Suppress("EmptyFunctionBlock")
    fun onExit() {}

    @Suppress("EmptyFunctionBlock")
    fun onTouch() {}

    @Suppress("EmptyFunctionBlock")
    fun onResize() {}

    @Suppress("EmptyFunctionBlock")
    fun onDismiss() {}
}
