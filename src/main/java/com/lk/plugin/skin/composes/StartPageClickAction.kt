/*
 * Tap handler that ignores the offset and reports ClickOpenMusic through onClick, the same click
 * type PanelClickAction sends; startPageTapGestures wires it as onTap.
 */
package com.lk.plugin.skin.composes

import androidx.compose.ui.geometry.Offset

import com.lk.plugin.common.ClsNameConstants
import com.lk.plugin.interfaces.SkinPluginStartPageCallback

internal class StartPageClickAction(private val page: SkinPluginStartPageCallback) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        page.onClick(ClsNameConstants.ClickType.ClickOpenMusic)
    }

}
