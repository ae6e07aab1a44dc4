/*
 * Turns each Preferences snapshot into the string saved under one key and passes it to a
 * downstream string collector.
 */
package com.lk.plugin.common

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class EntityListMapCollector(
    private val collector: FlowCollector<String?>,
    private val key: Preferences.Key<String>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Forwards null when the snapshot has no entry for the key.
        return collector.emit(value[key])
    }

}
