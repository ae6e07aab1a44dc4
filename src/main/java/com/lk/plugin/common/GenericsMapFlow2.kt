/*
 * Presents one key's typed value from a Preferences flow, emitting null whenever that key is
 * unset.
 */
package com.lk.plugin.common

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GenericsMapFlow2<T>(
    private val upstream: Flow<Preferences>,
    private val key: Preferences.Key<T>
) : Flow<T?> {

    override suspend fun collect(collector: FlowCollector<T?>) {
        // Each collector triggers its own upstream collection through a new GenericsMapCollector2.
        return this.upstream.collect(GenericsMapCollector2(collector, key))
    }

}
