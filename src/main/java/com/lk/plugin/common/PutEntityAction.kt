package com.lk.plugin.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class PutEntityAction(
    private val key: Preferences.Key<String>,
    private val value: Any?
) {

    suspend operator fun invoke(preferences: MutablePreferences) {
        // A null value is stored as the string "null", which later parses back to null.
        preferences[key] = GsonCommon.gson.toJson(value)
    }

}
