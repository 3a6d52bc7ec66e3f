/*
 * Shared RxJava error handler that passes each throwable's message to LogUtil.logFormatted under
 * the presenter's tag.
 */
package com.galrifen.player.music.mvp.presenter

import app.util.LogUtil
import io.reactivex.functions.Consumer

internal class ErrorReportConsumer private constructor() : Consumer<Throwable> {
    companion object {
        private const val TAG = "AudioListPresenter"
        val instance = ErrorReportConsumer()
    }

    override fun accept(throwable: Throwable) {
        LogUtil.logFormatted(TAG, throwable.message)
    }
}
