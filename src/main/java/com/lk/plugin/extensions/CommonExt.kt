package com.lk.plugin.extensions

/**
 * Two digits for a clock or date field: 5 gives "05", 12 gives "12".
 */
fun timeSingleToDoubleStr(value: Int): String = if (value in 0..9) "0$value" else value.toString()

fun Boolean.toInt(): Int = if (this) 1 else 0
