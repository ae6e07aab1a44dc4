package com.lk.plugin.common

import com.google.gson.reflect.TypeToken

/**
 * Subclassed so Gson can read the type argument at runtime.
 */
class EntityListTypeToken : TypeToken<Any>()
