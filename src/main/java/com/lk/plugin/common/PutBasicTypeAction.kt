/*
 * Keeps one key and value and writes them into a MutablePreferences when invoked as an edit step.
 */
package com.lk.plugin.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class PutBasicTypeAction<T>(
    private val key: Preferences.Key<T>,
    private val value: T
) {

    suspend operator fun invoke(preferences: MutablePreferences) {
        // Overwrites any earlier entry for this key.
        preferences[key] = value
    }

}
