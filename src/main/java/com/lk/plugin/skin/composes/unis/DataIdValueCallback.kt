package com.lk.plugin.skin.composes.unis

internal class DataIdValueCallback(private val value: Int?, private val default: Int, private val callback: (Int) -> Unit) {
    operator fun invoke() {
        // Only null uses default, so value=0 is passed through unchanged.
        callback(value ?: default)
    }
}
