/*
 * Long-press handler that ignores the offset and reports LongClickChooseMusic through onLongClick;
 * startPageTapGestures wires it as onLongPress.
 */
package com.lk.plugin.skin.composes

import androidx.compose.ui.geometry.Offset

import com.lk.plugin.common.ClsNameConstants
import com.lk.plugin.interfaces.SkinPluginStartPageCallback

internal class StartPageLongPressAction(private val page: SkinPluginStartPageCallback) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        page.onLongClick(ClsNameConstants.LongClickType.LongClickChooseMusic)
    }

}
