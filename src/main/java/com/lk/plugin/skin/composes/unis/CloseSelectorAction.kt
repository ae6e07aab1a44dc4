package com.lk.plugin.skin.composes.unis

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that closes the selector.
 */
@Suppress("FunctionName")
internal fun CloseSelectorAction(onClose: () -> Unit): suspend CoroutineScope.() -> Unit = {
    closeOnTap(onClose)
}
