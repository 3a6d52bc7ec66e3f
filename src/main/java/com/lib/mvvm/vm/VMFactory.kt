package com.lib.mvvm.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates a screen's view model: through its (Context) constructor when it has one, with the
 * application context, else through its no-argument constructor.
 */
class VMFactory(private val context: Context) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            modelClass.getConstructor(Context::class.java).newInstance(context.applicationContext)
        } catch (e: NoSuchMethodException) {
            modelClass.newInstance()
        }
    }
}
