/*
 * Gets the location, then weather: once for the international build, otherwise repeatedly every
 * five minutes while onStart stays true, refreshing the location after each query.
 */
package com.lk.plugin.skin.viewmodel

import android.util.Log
import kotlinx.coroutines.delay

/**
 *异步查询天气信息的循环业务类（国际版只查询一次，国内版每五分钟查询一次）
 */
internal class QueryGdWeatherLoop(private val viewModel: PluginViewModel) {

    private val klogTagWeather = "插件 - 天气"

    suspend fun run() {
        viewModel.getLocation()
        if (viewModel.isInternational()) {
            //在国际版，只查询一次
            Log.d(klogTagWeather, "国际版，只获取一次天气信息")
            viewModel.queryWeatherByInternational()
        } else {
            //天气信息查询(5分钟1次)
            while (viewModel.onStart) {
                // A failed query or location update is caught and logged, so the loop keeps polling.
                try {
                    Log.d(klogTagWeather, "国内版，每隔5分钟获取一次天气信息")
                    viewModel.queryGdWeatherOld()
                    //顺便更新一下定位信息
                    viewModel.getLocation()
                } catch (e: Exception) {
                    Log.e(klogTagWeather, "天气查询失败", e)
                }
                // 1000 × 60 × 5 = 300,000 ms, which is five minutes. onStart is checked again only
                // after this wait, so clearing it ends the loop up to five minutes later.
                delay(1000 * 60 * 5)
            }
        }
    }
}
