/*
 * Relays each home-key click value, unchanged, into the view model's sysHomeKeyClickFlow.
 */
package com.lk.plugin.skin.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 *监听【点击home按键】业务数据的收集器
 */
class HomeKeyClickCollector(private val viewModel: PluginViewModel) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        viewModel.sysHomeKeyClickFlow.emit(value)
    }
}
