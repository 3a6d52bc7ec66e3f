package app.music.contract

import app.music.model.AudioLibrary

/**
 * Presenter side of an audio list: the library model it loads from.
 */
interface AudioListContract {
    fun getModel(): AudioLibrary?

    fun setModel(repository: AudioLibrary?)
}
