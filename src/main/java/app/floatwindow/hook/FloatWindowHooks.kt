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

    /**
     * The same hooks for a host that routes its callbacks here; each one does what the default
     * above does, nothing.
     */
    companion object {
        @JvmStatic fun onAttach(host: Any) {}
        @JvmStatic fun onDetach(host: Any) {}
        @JvmStatic fun onShow(host: Any) {}
        @JvmStatic fun onHide(host: Any) {}
        @JvmStatic fun onEnter(host: Any) {}
        @JvmStatic fun onExit(host: Any) {}
        @JvmStatic fun onTouch(host: Any) {}
        @JvmStatic fun onResize(host: Any) {}
        @JvmStatic fun onDismiss(host: Any) {}
    }
}
