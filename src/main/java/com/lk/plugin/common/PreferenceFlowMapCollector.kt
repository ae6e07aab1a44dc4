/*
 * Receives preference snapshots and passes on just one key's value, or null when it is absent.
 */
package com.lk.plugin.common

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PreferenceFlowMapCollector(
    private val collector: FlowCollector<Any?>,
    private val key: Preferences.Key<Any?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The lookup runs again for every snapshot.
        collector.emit(value[key])
    }
}
