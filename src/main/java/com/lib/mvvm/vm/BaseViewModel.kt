/*
 * Provides a ViewModel base in which named events reach observers through one MutableLiveData per
 * event name. observeEvent creates that LiveData lazily, and fireEvent feeds it from any thread.
 * runOnMainSafe moves work onto the main dispatcher, optionally after a delay. It drops the work
 * once onCleared has set the cleared flag, and onCleared also empties the event map.
 */
package com.lib.mvvm.vm

import android.os.Looper
import androidx.collection.ArrayMap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvvm.core.contract.IViewModel
import app.mvvm.core.task.Cancelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel(), IViewModel {
    
    private val liveEvents = ArrayMap<String,MutableLiveData<Any?>>()
    private var cleared = false
    private val cancelables = ArrayMap<String, Cancelable<*>>()
    
    /**
     * Handler values go through unchecked casts, so a value fired with a type other than T fails
     * inside the handler. A null owner uses observeForever, which no lifecycle removes.
     */
    fun <T> observeEvent(owner: LifecycleOwner?, event: String, eventHandler: (T) -> Unit) {
        if (!isCleared()) {
            var liveData = liveEvents[event]
            if (liveData == null) {
                liveData = MutableLiveData()
                liveEvents[event] = liveData
            }
            if (owner == null) {
                liveData.observeForever { eventHandler(it as T) }
            } else {
                liveData.observe(owner) { eventHandler(it as T) }
            }
            runOnMainSafe({
                registerEventHandler(event, eventHandler as (Any?) -> Unit)
            })
        }
    }
    
    fun clearEvents() {
        liveEvents.clear()
    }
    
    fun isCleared(): Boolean {
        return cleared
    }
    
    override fun onCleared() {
        cleared = true
        clearEvents()
    }
    
    /**
     * A value for an event name that nobody has observed yet is dropped, because no LiveData
     * exists for that name. Off the main thread, setValue is deferred to a main-thread coroutine.
     */
    fun fireEvent(event: String, value: Any? = null) {
        val liveData: MutableLiveData<Any?>? = liveEvents[event]
        if (liveData != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnMainSafe({ liveData.setValue(value) })
            } else {
                liveData.value = value
            }
        }
    }
    
    inner class InvalidInitialValueException : RuntimeException()
    
    /**
     * Called on the main thread after an observer is added; does nothing.
     */
    fun registerEventHandler(event: String, eventHandler: (Any?) -> Unit) {
    }
    
    /**
     * Cancels every stored task and then empties the map, so a second call does nothing.
     */
    fun cancelTasks() {
        for (cancelable in cancelables.values) {
            cancelable.cancel()
        }
        cancelables.clear()
    }

    /**
     * android主线程中非阻塞功能
     *
     * @param task
     */
    fun runOnMainSafe(task: () -> Unit, delay: Long? = null) {
        // With a delay, the wait runs on Dispatchers.Default and then switches to Main. Without
        // one, viewModelScope launches on its main dispatcher. In both paths the cleared check
        // runs just before the task, so work queued before onCleared is skipped.
        delay?.let {
            viewModelScope.launch(Dispatchers.Default) {
                delay(it)
                withContext(Dispatchers.Main) {
                    if (!isCleared()) {
                        task()
                    }
                }
            }
        } ?: viewModelScope.launch {
            if (!isCleared()) {
                task()
            }
        }

    
    }
}
