package com.lk.plugin.common

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The type of a list of clazz, built at runtime so Gson can read the element type.
 */
class EntityListTypeToken<T>(clazz: Class<T>) {
    val type: Type = TypeToken.getParameterized(List::class.java, clazz).type
}
