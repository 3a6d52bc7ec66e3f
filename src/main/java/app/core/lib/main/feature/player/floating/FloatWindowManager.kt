package app.core.lib.main.feature.player.floating

import android.content.Context
import app.floatwindow.FloatWindowContract
import com.galrifen.videoplayer.feature.player.ui.floatwindow.builder.FloatBuilder
import com.galrifen.videoplayer.feature.player.ui.floatwindow.presenter.FloatWindowPresenter

/**
 * Keeps the floating windows that are open, one per tag.
 */
object FloatWindowManager {
    private val windows = HashMap<String, FloatWindowContract>()

    @JvmStatic
    fun newBuilder(context: Context): FloatBuilder = FloatBuilder(context)

    /**
     * Builds the window for the builder's options and registers it under the builder's tag,
     * replacing any window kept under that tag.
     */
    @JvmStatic
    fun create(builder: FloatBuilder): FloatWindowContract {
        val window = FloatWindowPresenter(builder)
        windows.put(builder.tag, window)?.let {
            it.dismiss()
            it.destroy()
        }
        return window
    }

    @JvmStatic
    fun getWindow(tag: String): FloatWindowContract? = windows[tag]

    /**
     * Dismisses the window and forgets it.
     */
    @JvmStatic
    fun removeWindow(tag: String) {
        windows.remove(tag)?.let {
            it.dismiss()
            it.destroy()
        }
    }
}
