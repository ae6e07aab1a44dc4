/*
 * Suspending pointer-input handler that sends taps to PanelClickAction and long presses to
 * PanelLongPressAction, both built around the same page callback.
 */
package com.lk.plugin.skin.composes

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

import com.lk.plugin.interfaces.SkinPluginStartPageCallback

internal suspend fun PointerInputScope.panelTapGestures(page: SkinPluginStartPageCallback) {
    detectTapGestures(
        onLongPress = PanelLongPressAction(page),
        onTap = PanelClickAction(page)
    )
}
