/*
 * Suspending pointer-input handler that sends taps to StartPageClickAction and long presses to
 * StartPageLongPressAction, both built around one page callback.
 */
package com.lk.plugin.skin.composes

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

import com.lk.plugin.interfaces.SkinPluginStartPageCallback

internal suspend fun PointerInputScope.startPageTapGestures(page: SkinPluginStartPageCallback) {
    detectTapGestures(
        onLongPress = StartPageLongPressAction(page),
        onTap = StartPageClickAction(page)
    )
}
