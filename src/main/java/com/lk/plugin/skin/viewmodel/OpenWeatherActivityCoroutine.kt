/*
 * Suspending wrapper that opens the weather page through PluginContextX's openWeatherActivity
 * extension.
 */
package com.lk.plugin.skin.viewmodel

import com.lk.plugin.common.PluginContextX
import com.lk.plugin.skin.extensions.openWeatherActivity

/**
 * 打开天气页面进行展示。
 */
internal suspend fun openWeatherActivityCoroutine() {
    PluginContextX.openWeatherActivity()
}
