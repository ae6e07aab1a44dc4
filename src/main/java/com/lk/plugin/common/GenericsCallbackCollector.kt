/*
 * Hands every emitted value unchanged to the callback, within the emitting coroutine.
 */
package com.lk.plugin.common

import kotlinx.coroutines.flow.FlowCollector

internal class GenericsCallbackCollector<T>(
    private val callback: (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        return callback(value)
    }

}
