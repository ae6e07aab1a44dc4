package com.lk.plugin.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class GetEntityCollector<T>(
    private val clazz: Class<T>,
    private val callback: (T) -> Unit
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Parsing happens on the collecting thread; only the callback runs on Main.
        val entity = GsonCommon.gson.fromJson(value, clazz)
        withContext(Dispatchers.Main) {
            callback(entity)
        }
    }
}
