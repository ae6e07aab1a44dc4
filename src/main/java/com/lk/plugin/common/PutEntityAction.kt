package com.lk.plugin.common

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class PutEntityAction(
    private val key: Preferences.Key<String>,
    private val t: Any?
) {

    suspend operator fun invoke(preferences: MutablePreferences) {
        // A null t is stored as the string "null", which later parses back to null.
        preferences[key] = GsonCommon.gson.toJson(t)
    }

}
