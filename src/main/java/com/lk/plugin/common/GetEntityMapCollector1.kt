/*
 * Narrows each Preferences snapshot to the String stored under one key and forwards it downstream.
 */
package com.lk.plugin.common

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class GetEntityMapCollector1(
    private val collector: FlowCollector<String?>,
    private val key: Preferences.Key<String>
) : FlowCollector<Preferences> {
    /**
     * An absent key forwards null, and every snapshot is passed on even when this value is
     * unchanged.
     */
    override suspend fun emit(value: Preferences) =
        collector.emit(value[key])
}
