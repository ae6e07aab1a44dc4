/*
 * Suspending wrapper that runs the given close callback once, and nothing else.
 */
package com.lk.plugin.skin.composes.unis

internal suspend fun closeOnTap2(onClose: () -> Unit) {
    onClose()
}
