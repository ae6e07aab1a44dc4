package com.lk.plugin.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class EntityListCollector<T>(
    private val clazz: Class<T>,
    private val callback: (List<T>) -> Unit
) : FlowCollector<String?> {

    // Parses the stored JSON list and hands it to the callback on the main thread
    override suspend fun emit(value: String?) {
        val listType = EntityListTypeToken(clazz).type
        // Gson returns null for null input, so a missing key reaches the fallback below.
        val entityList: List<T>? = GsonCommon.gson.fromJson(value, listType)
        // Parsing runs on the caller's context, and only the callback is moved to the main thread.
        withContext(Dispatchers.Main) {
            // A missing or null value becomes an empty list, so the callback never receives null.
            callback(entityList ?: arrayListOf<T>())
        }
    }

}
