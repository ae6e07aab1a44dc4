package com.lk.plugin.skin.extensions

import com.lk.plugin.common.GsonCommon

/**
 * A copy in which every element the predicate matches is replaced by newItem.
 */
fun <T> List<T>.replaceBy(newItem: T, predicate: (T) -> Boolean): MutableList<T> =
    map { if (predicate(it)) newItem else it }.toMutableList()

fun Collection<*>.toGsonArrayStr(): String = GsonCommon.gson.toJson(this)
