/*
 * Maps each Preferences snapshot to the typed value under one key and emits it downstream.
 */
package com.lk.plugin.common

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class GenericsMapCollector1<T>(
    private val collector: FlowCollector<T?>,
    private val key: Preferences.Key<T>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Every snapshot is forwarded, so an unchanged value repeats whenever other keys change.
        return collector.emit(value[key])
    }

}
