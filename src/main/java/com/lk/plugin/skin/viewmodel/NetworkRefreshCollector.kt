/*
 * On each network change, a null network included, clears onStart and re-queries weather; the
 * network itself is never read.
 */
package com.lk.plugin.skin.viewmodel

import android.net.Network
import kotlinx.coroutines.flow.FlowCollector

/**
 *网络切换刷新逻辑型的收集器
 */
class NetworkRefreshCollector(private val viewModel: PluginViewModel) : FlowCollector<Network?> {

    override suspend fun emit(network: Network?) {
        // A running QueryGdWeatherLoop leaves its polling loop at its next check of this flag.
        viewModel.onStart = false
        viewModel.queryGdWeather()
    }
}
