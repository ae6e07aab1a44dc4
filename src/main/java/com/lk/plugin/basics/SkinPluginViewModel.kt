/*
 * An open view-model base that can also observe a lifecycle; getMutableLiveData returns a new,
 * empty MutableLiveData of any type on each call.
 */
package com.lk.plugin.basics

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData

open class SkinPluginViewModel(application: Application): AndroidViewModel(application), LifecycleObserver,
    DefaultLifecycleObserver {
    protected fun <T> getMutableLiveData(): MutableLiveData<T> {
        return MutableLiveData()
    }
}
