/*
 * Maps each upstream preference snapshot to the value stored under one key, yielding null when
 * that key is unset.
 */
package com.lk.plugin.common

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceFlowMapAlt(private val upstream: Flow<Preferences>, private val key: Preferences.Key<Any?>) :
    Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The flow is cold, so nothing is read until collect is called.
        upstream.collect(PreferenceFlowMapAltCollector(collector, key))
    }
}
