/*
 * Gives the plug-in one Preferences DataStore: writes go through suspending edit transactions,
 * reads are flows over the store's data, and every call reaches the store through
 * AppContextX.application, which must be set first.
 */
package com.lk.plugin.common

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow

/**
 * The delegate creates the store once per process and hands back the same instance, since two
 * stores on one file would conflict.
 */
private val Context.pluginDataStore: DataStore<Preferences> by preferencesDataStore(name = "skin_plugin")

/**
 * The plug-in's one Preferences DataStore, kept in the application's files.
 */
object DataStoreCommon {

    fun getDataStore(context: Context): DataStore<Preferences> = context.applicationContext.pluginDataStore

    suspend fun <T> putBasicType(key: Preferences.Key<T>, value: T) {
        getDataStore(AppContextX.application).edit { PutBasicTypeAction(key, value)(it) }
    }

    /**
     * Stores the entity as its JSON text.
     */
    suspend fun putEntity(key: Preferences.Key<String>, value: Any?) {
        getDataStore(AppContextX.application).edit { PutEntityAction(key, value)(it) }
    }

    // Emits null while the key holds no value.
    fun <T> basicTypeFlow(key: Preferences.Key<T>): Flow<T?> =
        GenericsMapFlow1(getDataStore(AppContextX.application).data, key)

    fun <T> basicType2Flow(key: Preferences.Key<T>): Flow<T?> =
        GenericsMapFlow2(getDataStore(AppContextX.application).data, key)
}
