package com.lk.plugin.skin.composes

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

// Handles taps with a no-op so they are consumed here
internal suspend fun PointerInputScope.consumeTapGestures() {
    // With no double-tap handler given, each tap is handled at once instead of waiting to see if a
    // second tap follows.
    detectTapGestures(
        onTap = EmptyOffsetAction
    )
}
