/*
 * Acts as a no-argument callback; each call launches a coroutine in the given scope that applies a
 * PiPSelectAction to the view model.
 */
package com.lk.plugin.skin.composes.unis

import com.lk.plugin.interfaces.SkinPluginStartPageCallback
import com.lk.plugin.skin.states.SelectAppDropState
import com.lk.plugin.skin.viewmodel.PluginViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SelectAppLaunch(
    private val coroutineScope: CoroutineScope,
    private val pluginViewModel: PluginViewModel,
    private val skinPluginStartPage: SkinPluginStartPageCallback?,
    private val dropState: SelectAppDropState,
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            // A new PiPSelectAction is built on every call, receiving the same scope and drop
            // state.
            PiPSelectAction(skinPluginStartPage, coroutineScope, dropState)(pluginViewModel)
        }
    }

}
