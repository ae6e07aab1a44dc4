/*
 * Installs tap detection on the pointer input scope. Each tap goes to a CloseOnTapHandler, which
 * runs onClose inside the given coroutine scope. The call stays suspended for as long as tap
 * detection runs.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

internal suspend fun tapGestureCoroutine(
    coroutineScope: CoroutineScope,
    onClose: () -> Unit,
    pointerInputScope: PointerInputScope
) =
    pointerInputScope.detectTapGestures(
        onTap = CloseOnTapHandler(
            coroutineScope = coroutineScope,
            onClose = onClose
        )
    )
