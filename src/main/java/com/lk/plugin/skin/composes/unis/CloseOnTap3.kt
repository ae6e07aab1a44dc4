/*
 * Suspending wrapper whose only action is to run the supplied close callback once.
 */
package com.lk.plugin.skin.composes.unis

internal suspend fun closeOnTap3(onClose: () -> Unit) {
    onClose()
}
