package player.callback

import app.player.control2.VideoInfo2
import app.player.videoinfo.db.DecoderManager

/**
 * Holds the decoder choice of the item now playing. The settings dialog reads and changes it;
 * the player registers a listener that rebuilds itself with the new decoder.
 */
class VideoDecoderPresenter private constructor() {

    private var item: VideoInfo2? = null
    private var onChangeListener: ((Int) -> Unit)? = null

    fun setItem(item: VideoInfo2?) {
        this.item = item
    }

    fun setOnChangeListener(listener: ((Int) -> Unit)?) {
        onChangeListener = listener
    }

    /**
     * The decoder type of the current item; 0 when no item is playing.
     */
    fun getDecodeType(): Int {
        return item?.decoderType ?: 0
    }

    /**
     * Stores the chosen decoder type on the current item, saves it, and tells the player.
     */
    fun updateProgress(decodeType: Int) {
        val info = item ?: return
        if (info.decoderType == decodeType) {
            return
        }
        info.decoderType = decodeType
        DecoderManager.getInstance().update(info)
        onChangeListener?.invoke(decodeType)
    }

    companion object {
        private val shared: VideoDecoderPresenter by lazy { VideoDecoderPresenter() }

        @JvmStatic
        fun getInstance(): VideoDecoderPresenter = shared
    }
}
