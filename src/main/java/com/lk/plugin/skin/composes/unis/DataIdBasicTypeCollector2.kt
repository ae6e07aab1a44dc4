/*
 * Reads key from each Preferences snapshot and emits the result downstream; an absent key becomes
 * a null emission.
 */
package com.lk.plugin.skin.composes.unis

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class DataIdBasicTypeCollector2<T>(private val collector: FlowCollector<T?>, private val key: Preferences.Key<T>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        collector.emit(preferences[key])
    }
}
