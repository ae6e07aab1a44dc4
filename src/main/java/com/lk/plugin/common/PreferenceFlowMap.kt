/*
 * Turns a flow of preference snapshots into a flow of one key's value.
 */
package com.lk.plugin.common

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceFlowMap(private val upstream: Flow<Preferences>, private val key: Preferences.Key<Any?>) :
    Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect starts its own upstream collection, and the wrapping collector extracts the
        // key's value, or null if the key is unset.
        upstream.collect(PreferenceFlowMapCollector(collector, key))
    }
}
