/*
 * Each Preferences snapshot is narrowed to its value under key and forwarded; an absent key is
 * emitted as null.
 */
package com.lk.plugin.skin.composes.unis

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AlphaBasicTypeCollector2<T>(private val collector: FlowCollector<T?>, private val key: Preferences.Key<T>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        collector.emit(preferences[key])
    }
}
