/*
 * Compose-observable holder for current weather readings, kept as strings, plus a forecast, an
 * icon resource id and nested WeatherState entries, so writing any field recomposes its readers.
 */
package com.lk.plugin.skin.states

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.lannoro.plugin.skin.res.R
import com.gq.basic.data.PluginWeatherFcst

class WeatherState {
    var isGd by mutableStateOf(true) //是高德 ，否 是百度

    var airTemperature by mutableStateOf("") //气温
    var weather by mutableStateOf("") //天气情况
    var humidity by mutableStateOf("") //湿度
    var windpower by mutableStateOf("") //风力
    var winddirection by mutableStateOf("") //风力方向
    var date by mutableStateOf("") //日期
    var code by mutableStateOf("") //天气代码
    var ultraviolet by mutableStateOf("")
    var weatherFcst by mutableStateOf<PluginWeatherFcst?>(null)
    /**
     * Uses the ic_weather_t0_dx drawable until a caller assigns another id.
     */
    var weatherIconResId by mutableStateOf<Int>(R.drawable.ic_weather_t0_dx)

    var weather15 = mutableStateListOf<WeatherState>()

}
