/*
 * Suspending wrapper that does nothing but run the given close callback once.
 */
package com.lk.plugin.skin.composes.unis

internal suspend fun closeOnTap(onClose: () -> Unit) {
    onClose()
}
