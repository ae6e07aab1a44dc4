/*
 * Reacts to a tap by launching a coroutine in scope that runs CloseSelectorAction built from
 * onClose; the offset is ignored.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("LocalVariableName")
internal class TapOffsetHandler(
    private val scope: CoroutineScope,
    private val onClose: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        scope.launch(block = CloseSelectorAction(onClose))
    }
}
