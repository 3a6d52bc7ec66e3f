package app.mvvm.core.task

/**
 * A running task of a view model that gives a T; cancel() stops it.
 */
interface Cancelable<T> {
    fun cancel()
}
