/*
 * Every snapshot produces one downstream emission, even when the value is unchanged; an absent key
 * is sent as null rather than skipped.
 */
package com.lk.plugin.skin.composes.unis

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

//每次根据key从Preferences中取出数据并发送给下游
internal class DataIdBasicTypeCollector1<T>(private val collector: FlowCollector<T?>, private val key: Preferences.Key<T>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        collector.emit(preferences[key])
    }
}
