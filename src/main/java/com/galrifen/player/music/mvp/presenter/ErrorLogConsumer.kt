/*
 * Shared RxJava error handler that writes each throwable's message to the Android error log under
 * the presenter's tag.
 */
package com.galrifen.player.music.mvp.presenter

import android.util.Log
import io.reactivex.functions.Consumer

internal class ErrorLogConsumer private constructor() : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Log.e(TAG, throwable.message)
    }

    companion object {
        private const val TAG = "AudioListPresenter"

        val instance: ErrorLogConsumer = ErrorLogConsumer()
    }
}
