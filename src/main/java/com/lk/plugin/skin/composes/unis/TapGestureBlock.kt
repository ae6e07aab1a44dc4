/*
 * Attaches a tap detector to a pointer input scope and routes each tap to TapOffsetHandler.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

@Suppress("LocalVariableName")
internal class TapGestureBlock(
    private val coroutineScope: CoroutineScope,
    private val onClose: () -> Unit,
) {
    // 在指针输入作用域内检测点击，点击后关闭选择器
    suspend operator fun invoke(pointerInputScope: PointerInputScope) {
        // detectTapGestures keeps suspending while the pointer input is active, so invoke does not
        // return between taps.
        pointerInputScope.detectTapGestures(onTap = TapOffsetHandler(coroutineScope, onClose))
    }
}
