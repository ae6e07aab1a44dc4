/*
 * Maps each incoming Preferences snapshot to the value stored under key and emits it downstream,
 * or null when unset.
 */
package com.lk.plugin.skin.composes.unis

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AlphaBasicTypeCollector1<T>(private val collector: FlowCollector<T?>, private val key: Preferences.Key<T>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        collector.emit(preferences[key])
    }
}
