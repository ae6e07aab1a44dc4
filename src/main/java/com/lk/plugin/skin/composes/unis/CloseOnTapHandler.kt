/*
 * Turns a close callback into a tap listener that takes an Offset. Each tap launches a coroutine
 * in the given scope, and that coroutine runs closeOnTap with the callback. The tap position is
 * ignored.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CloseOnTapHandler(
    private val coroutineScope: CoroutineScope,
    private val onClose: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        coroutineScope.launch {
            closeOnTap(
                onClose = onClose
            )
        }
    }
}
