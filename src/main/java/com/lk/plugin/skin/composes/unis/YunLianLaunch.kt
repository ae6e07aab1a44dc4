/*
 * Acts as a no-argument callback that launches a coroutine and, if selectPiPApp() returns false
 * and isYunLianOs is true, reports a LongClickChooseMap long click to the start page callback.
 */
package com.lk.plugin.skin.composes.unis

import com.lk.plugin.common.ClsNameConstants
import com.lk.plugin.interfaces.SkinPluginStartPageCallback
import com.lk.plugin.skin.commons.AssemblePiPCommon
import com.lk.plugin.skin.viewmodel.PluginViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class YunLianLaunch(
    private val coroutineScope: CoroutineScope,
    private val pluginViewModel: PluginViewModel,
    private val skinPluginStartPage: SkinPluginStartPageCallback?,
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            // return@launch ends only this coroutine; invoke has already returned by then.
            if (AssemblePiPCommon.selectPiPApp()) return@launch
            if (pluginViewModel.isYunLianOs)
                // Nothing happens when the callback is null or isYunLianOs is false.
                skinPluginStartPage?.onLongClick(ClsNameConstants.LongClickType.LongClickChooseMap)
        }
    }

}
