/*
 * Adapts a downstream collector so that it receives only one key's value from each preference
 * snapshot.
 */
package com.lk.plugin.common

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PreferenceFlowMapAltCollector(
    private val collector: FlowCollector<Any?>,
    private val key: Preferences.Key<Any?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Repeated snapshots with an equal value are all forwarded, since nothing here drops
        // duplicates.
        collector.emit(value[key])
    }
}
