/*
 * Forwards each Preferences snapshot to the wrapped collector as the string stored under key, or
 * null when that key is absent.
 */
package com.lk.plugin.skin.viewmodel

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MusicInitPrefsCollector(
    private val collector: FlowCollector<String?>,
    private val key: Preferences.Key<String>
) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[key])
    }
}
