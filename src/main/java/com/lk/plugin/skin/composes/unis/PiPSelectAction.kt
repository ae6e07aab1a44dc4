package com.lk.plugin.skin.composes.unis

import com.lk.plugin.common.ClsNameConstants
import com.lk.plugin.interfaces.SkinPluginStartPageCallback
import com.lk.plugin.skin.commons.AssemblePiPCommon
import com.lk.plugin.skin.states.SelectAppDropState
import com.lk.plugin.skin.viewmodel.PluginViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PiPSelectAction(
    val skinPluginStartPage: SkinPluginStartPageCallback?,
    val coroutineScope: CoroutineScope,
    val dropState: SelectAppDropState
)

internal suspend inline operator fun PiPSelectAction.invoke(
    pluginViewModel: PluginViewModel
) {
    /**
     * Nothing else runs when selectPiPApp returns true.
     */
    if (AssemblePiPCommon.selectPiPApp()) {
        return
    }

    /**
     * When isYunLianOs, the start page gets the map click code, or nothing if it is null. Otherwise
     * the drop selector opens in a new coroutine.
     */
    if (pluginViewModel.isYunLianOs) {
        skinPluginStartPage?.onClick(ClsNameConstants.ClickType.ClickOpenMap)
    } else {
        coroutineScope.launch {
            dropState.show(picInPicSel = true, pipFragment = pluginViewModel.piPState.picInPicFrag)
        }
    }
}
