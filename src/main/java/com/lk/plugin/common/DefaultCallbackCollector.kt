/*
 * Delivers each flow value to a callback on the main dispatcher, one value at a time.
 */
package com.lk.plugin.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class DefaultCallbackCollector<T>(private val callback: (T) -> Unit, private val default: T) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        withContext(Dispatchers.Main) {
            // A null value is replaced by default before the callback runs.
            callback(value ?: default)
        }
    }
}
