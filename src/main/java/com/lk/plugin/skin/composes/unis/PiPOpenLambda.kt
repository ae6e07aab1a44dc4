/*
 * Collects each request from openSelectPiPFlow and opens the drop selector for picture-in-picture.
 * It suspends until the flow completes.
 */
package com.lk.plugin.skin.composes.unis

import com.lk.plugin.skin.commons.AssemblePiPCommon
import com.lk.plugin.skin.states.SelectAppDropState
import com.lk.plugin.skin.viewmodel.PluginViewModel

@JvmInline
internal value class PiPOpenLambda(
    val dropState: SelectAppDropState
)

internal suspend inline fun PiPOpenLambda.invoke(
    pluginViewModel: PluginViewModel
) {
    pluginViewModel.openSelectPiPFlow.collect {
        // A true result skips only this emission, and collection goes on.
        if (AssemblePiPCommon.selectPiPApp()) {
            return@collect
        }
        dropState.show(picInPicSel = true, pipFragment = pluginViewModel.piPState.picInPicFrag)
    }
}
