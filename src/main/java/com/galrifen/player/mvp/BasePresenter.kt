/*
 * Base presenter that keeps a view, works out a Context from the kind of view it is given, and
 * collects Rx disposables and child presenters. onPause passes the pause to each child, then
 * disposes all subscriptions and drops the view and the model.
 */
package com.galrifen.player.mvp

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import app.common.AppHolder
import app.mvp.LifecycleView
import app.mvp.MessageView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenter<V: MessageView, M>(@JvmField var view: V?): LifecycleObserver, LifecycleView {

    var childPresenters: MutableList<LifecycleView>? = null

    val presenterName = this::class.java.simpleName

    /**
     * Set to null in onPause, after which addDisposable silently does nothing.
     */
    private var disposables: CompositeDisposable? = CompositeDisposable()

    @JvmField
    var context: Context? = null

    init {
        // A Fragment's context can be null if it is not yet attached; any other view type falls
        // back to AppHolder.context.
        context = when(view) {
            is Fragment -> (view as Fragment).context
            is Activity -> (view as Activity)
            is View -> (view as View).context
            is Dialog -> (view as Dialog).context
            else -> AppHolder.context
        }

        childPresenters?.forEach {
            it.onCreate()
        }
    }


    /**
     * Leaves the presenter unusable: view and disposables become null, and setModel receives null.
     */
    override fun onPause() {
        childPresenters?.forEach {
            it.onPause()
        }
        disposables?.dispose()
        disposables = null
        view = null
        setModel(null)
    }

    /**
     * Creates the child list on the first call; children are only notified in onPause and init.
     */
    fun addPresenter(presenter: LifecycleView) {
        if (childPresenters == null) {
            childPresenters = arrayListOf()
        }
        childPresenters!!.add(presenter)
    }

    fun addDisposable(disposable: Disposable) {
        disposables?.add(disposable)
    }

    /**
     * Does nothing by default; subclasses that keep a model override it, and onPause calls it with
     * null to release the model.
     */
    open fun setModel(m: M?) {}
}
