/*
 * Delivers each flow value unchanged to a callback on the main dispatcher.
 */
package com.lk.plugin.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class MainThreadCallbackCollector<T>(private val callback: (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // emit suspends until the callback returns, so upstream waits for each main-thread call.
        withContext(Dispatchers.Main) {
            callback(value)
        }
    }
}
