/*
 * Broadcasts the model's current weatherState through the sendBroadcastWeather extension on the
 * model.
 */
package com.lk.plugin.skin.viewmodel

import com.lk.plugin.skin.extensions.sendBroadcastWeather

/**
 * 天气：广播当前天气数据
 */
internal suspend fun hostInvokeWeather(model: PluginViewModel) {
    model.sendBroadcastWeather(model.weatherState)
}
