/*
 * Turns a Preferences flow into a flow of one key's String by collecting the source through
 * GetEntityMapCollector2.
 */
package com.lk.plugin.common

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetEntityMapFlow2(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<String>
) : Flow<String?> {
    /**
     * Each call collects the source anew and suspends until that source completes.
     */
    override suspend fun collect(collector: FlowCollector<String?>) =
        source.collect(GetEntityMapCollector2(collector, key))
}
