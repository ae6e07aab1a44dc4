/*
 * Turns a Preferences flow into a flow of one key's string: collecting it collects the source
 * through CommonAppsPrefsCollector, emitting null whenever the key is unset.
 */
package com.lk.plugin.skin.viewmodel

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CommonAppsPrefsFlow(
    private val source: Flow<Preferences>,
    private val key: Preferences.Key<String>
) :
    Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(CommonAppsPrefsCollector(collector, key))
    }
}
