package com.lk.plugin.skin.commons

import android.graphics.BitmapFactory
import android.util.Log
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.lannoro.plugin.skin.res.R
import com.gq.basic.common.GsonCommon
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.skin.states.WeatherState

object GdWeather {
    @Deprecated("")
    fun getIcon(name: String, type: Int = WeatherType0): Int {
        Log.d("插件", "获取天气图标 - Name: $name")
        // Any type other than 0 or 1 uses the third icon table.
        val iconMap = when (type) {
            WeatherType0 -> weatherIcons0
            WeatherType1 -> weatherIcons1
            else -> weatherIcons2
        }
        // Matching is exact string equality and the first pair wins, so a name listed under
        // several entries takes the earliest icon.
        val icon = iconMap.firstOrNull { (nameKeys, _) ->
            nameKeys.any { it == name }
        }
        Log.d("插件", "获取天气文字下标对应的天气图标: ${GsonCommon.gson.toJson(icon)}")
        // With no match, type 2 falls back to its own t2 icon and every other type falls back to
        // the t0 icon.
        return icon?.second ?: if (type == WeatherType2) R.drawable.ic_weather_t2_q else R.drawable.ic_weather_t0_q
    }


    @Deprecated("")
    fun getImageBitmapByCode(code: String?,type: Int = WeatherType0): ImageBitmap {
        // A null code is looked up as "00".
        return getImageBitmap(code?:"00",type)
    }

    @Deprecated("")
    fun getImageBitmap(name: String,type: Int = WeatherType0): ImageBitmap {
        val weatherDrawable = getIcon(name,type)
        // Plugin resources are tried first, and an exception there retries the same id against
        // host resources.
        var bitmap = try {
            BitmapFactory.decodeResource(PluginContextX.pluginResources, weatherDrawable)
        } catch (e: Exception) {
            // Fall back to host resources when plugin resources fail.
            BitmapFactory.decodeResource(PluginContextX.hostResources, weatherDrawable)
        }
        if (bitmap == null) {
            // Decode failed: fall back to host resources.
            bitmap = BitmapFactory.decodeResource(PluginContextX.hostResources, weatherDrawable)
        }
        // Last resort is the t1 icon from host resources, whatever type was asked for.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(PluginContextX.hostResources, R.drawable.ic_weather_t1_q)
        }
        return bitmap.asImageBitmap()
    }

    /**
     * The same resId is tried against plugin and then host resources, and no substitute image is
     * used.
     */
    fun getDefaultImg(resId: Int): ImageBitmap {
        var bitmap = try {
            BitmapFactory.decodeResource(PluginContextX.pluginResources, resId)
        } catch (e: Exception) {
            BitmapFactory.decodeResource(PluginContextX.hostResources, resId)
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(PluginContextX.hostResources, resId)
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(PluginContextX.hostResources, resId)
        }
        return bitmap.asImageBitmap()
    }


    /**
     * 根据天气状态获取天气图标，优先使用预报代码
     */
    fun getImageBitmap(weatherState: WeatherState?,type: Int = WeatherType0): ImageBitmap {
        // The forecast code wins, and the current code is used only when the forecast or its code
        // is null.
        val code =weatherState?.weatherFcst?.code
        code?.let {
            return getImageBitmapByCode(it,type)
        }
        return getImageBitmapByCode(weatherState?.code,type)
    }

    /**
    获取天气代表——即文字存在的下标
     */
    fun getCodeByText(text: String): String {
        val code = WeatherCodeAndText.firstOrNull { (codeArr, _) ->
            codeArr.any { it == text }
        }
        // An unmatched text returns an empty string, which getWeatherTextByCode maps to the "00"
        // text.
        return code?.second?:""
    }

    fun getWeatherTextByCode(code: String): String {
        // Unlisted codes, including an empty string, get the same text as "00".
        val key = when (code) {
            "00" -> R.string.pl_weither_q
            "01" -> R.string.pl_weither_dyx
            "02" -> R.string.pl_weither_y
            "03" -> R.string.pl_weither_zyx
            "04" -> R.string.pl_weither_lzy
            "05" -> R.string.pl_weither_lzybb
            "06" -> R.string.pl_weither_yjx
            "07" -> R.string.pl_weither_xy
            "08" -> R.string.pl_weither_zy
            "09" -> R.string.pl_weither_dyr
            "10" -> R.string.pl_weither_by
            "11" -> R.string.pl_weither_dby
            "12" -> R.string.pl_weither_tdby
            "13" -> R.string.pl_weither_zxs
            "14" -> R.string.pl_weither_xx
            "15" -> R.string.pl_weither_zx
            "16" -> R.string.pl_weither_dx
            "17" -> R.string.pl_weither_bx
            "18" -> R.string.pl_weither_w
            "19" -> R.string.pl_weither_dy
            "20" -> R.string.pl_weither_scb
            "21" -> R.string.pl_weither_xdzy
            "22" -> R.string.pl_weither_zddy
            "23" -> R.string.pl_weither_ddby
            "24" -> R.string.pl_weither_byddby
            "25" -> R.string.pl_weither_dbydtdby
            "26" -> R.string.pl_weither_xdzx
            "27" -> R.string.pl_weither_zddx
            "28" -> R.string.pl_weither_ddbx
            "29" -> R.string.pl_weither_fc
            "30" -> R.string.pl_weither_ys
            "31" -> R.string.pl_weither_qscb
            "32" -> R.string.pl_weither_nw
            "33" -> R.string.pl_weither_ljf
            "34" -> R.string.pl_weither_rgcx
            "35" -> R.string.pl_weither_qw
            "53" -> R.string.pl_weither_m
            "54" -> R.string.pl_weither_zdm
            "55" -> R.string.pl_weither_zzdm
            "56" -> R.string.pl_weither_yzm
            "57" -> R.string.pl_weither_dw
            "58" -> R.string.pl_weither_tqnw
            "301" -> R.string.pl_weither_yy
            "302" -> R.string.pl_weither_x
            "49" -> R.string.pl_weither_qnw
            else -> R.string.pl_weither_q
        }
        return getText(key)
    }

    private fun getText(resId: Int): String {
        return try {
            PluginContextX.pluginResources.getString(resId)
        } catch (e: Exception) {
            // An exception from the host lookup is not caught and reaches the caller.
            PluginContextX.hostResources.getString(resId)
        }
    }

    const val WeatherType0 = 0
    const val WeatherType1 = 1
    const val WeatherType2 = 2
}
