/*
 * Tap listener that ignores the tap position. For each tap it launches a coroutine in the supplied
 * scope, which calls closeOnTap2 to run the stored close callback.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CloseOnTapHandler2(
    private val coroutineScope: CoroutineScope,
    private val onClose: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        coroutineScope.launch {
            closeOnTap2(
                onClose = onClose
            )
        }
    }
}
