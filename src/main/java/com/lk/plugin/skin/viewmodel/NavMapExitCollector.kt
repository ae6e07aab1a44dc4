/*
 * On every exit-map emission, hides the navigation map and takes picture-in-picture out of full
 * screen; the emitted value is ignored.
 */
package com.lk.plugin.skin.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 *监听【退出地图】业务数据的收集器
 */
class NavMapExitCollector(private val viewModel: PluginViewModel) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        viewModel.textNaviState.showNavMap = false
        viewModel.piPState.exitFullScreen()
    }
}
