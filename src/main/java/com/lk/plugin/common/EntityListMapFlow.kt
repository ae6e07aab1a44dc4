/*
 * Wraps a Preferences flow so its collectors see only the string under one key, or null when that
 * key is missing.
 */
package com.lk.plugin.common

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EntityListMapFlow(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<String>
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each collect call collects upstream again through a fresh mapping collector, so nothing
        // is read until collected.
        return this.upstream.collect(EntityListMapCollector(collector, key))
    }

}
