/*
 * Installs tap detection on the pointer input scope using CloseOnTapHandler2. Each tap launches a
 * coroutine in the given scope, and that coroutine runs onClose. The call stays suspended for as
 * long as detection continues.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

internal suspend fun tapGestureCoroutine2(
    coroutineScope: CoroutineScope,
    onClose: () -> Unit,
    pointerInputScope: PointerInputScope
) =
    pointerInputScope.detectTapGestures(
        onTap = CloseOnTapHandler2(
            coroutineScope = coroutineScope,
            onClose = onClose
        )
    )
