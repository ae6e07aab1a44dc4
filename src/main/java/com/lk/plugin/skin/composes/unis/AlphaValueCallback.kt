package com.lk.plugin.skin.composes.unis

internal class AlphaValueCallback(private val value: Int?, private val default: Int, private val alpha: (Int) -> Unit) {
    operator fun invoke() {
        // Only null falls back, so value=null with default=100 passes 100.
        alpha(value ?: default)
    }
}
