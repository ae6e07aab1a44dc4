package com.lk.plugin.skin.composes

import androidx.compose.ui.geometry.Offset

import com.lk.plugin.interfaces.SkinPluginStartPage

internal class PanelLongPressAction(private val page: SkinPluginStartPage) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Same argument as StartPageLongPressAction.
        page.onLongClick(18)
    }

}
