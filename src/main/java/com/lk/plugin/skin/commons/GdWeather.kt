/*
 * Maps weather descriptions and numeric weather codes to drawable icons, bitmaps and localized
 * labels for three icon styles. Text becomes a code through WeatherCodeAndText, and a code or text
 * becomes an icon through one of the weatherIcons tables. getImageBitmap then decodes that icon,
 * trying plugin resources first and host resources second. Labels are read the same way, plugin
 * first and host on exception. Every code produced by WeatherCodeAndText appears in all three icon
 * tables and in getWeatherTextByCode, so the three lookups stay consistent.
 */
package com.lk.plugin.skin.commons

import android.graphics.BitmapFactory
import android.util.Log
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.lannoro.plugin.skin.res.R
import com.lk.plugin.common.GsonCommon
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.skin.states.WeatherState

object GdWeather {
    @Deprecated("")
    fun getIcon(name: String, type: Int = WeatherType0): Int {
        Log.d("插件", "获取天气图标 - Name: $name")
        val iconMap = when (type) {
            WeatherType0 -> weatherIcons0
            WeatherType1 -> weatherIcons1
            else -> weatherIcons2
        }
        val icon = iconMap.firstOrNull { (nameKeys, _) ->
            nameKeys.any { it == name }
        }
        // Serializes the matched pair, or null, through Gson only for the log.
        Log.d("插件", "获取天气文字下标对应的天气图标: ${GsonCommon.gson.toJson(icon)}")
        return icon?.second ?: if (type == WeatherType2) R.drawable.ic_weather_t2_q else R.drawable.ic_weather_t0_q
    }


    @Deprecated("")
    fun getImageBitmapByCode(code: String?,type: Int = WeatherType0): ImageBitmap {
        return getImageBitmap(code?:"00",type)
    }

    @Deprecated("")
    fun getImageBitmap(name: String,type: Int = WeatherType0): ImageBitmap {
        val weatherDrawable = getIcon(name,type)
        // Decoding happens in up to three steps. Plugin resources come first; a thrown exception
        // switches to host resources. A null result retries the same id on host resources. A
        // further null decodes ic_weather_t1_q from host resources, whatever type was asked for.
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
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(PluginContextX.hostResources, R.drawable.ic_weather_t1_q)
        }
        return bitmap.asImageBitmap()
    }

    fun getDefaultImg(resId: Int): ImageBitmap {
        // Uses the same plugin-then-host decode order as getImageBitmap, but with no substitute
        // icon: every attempt uses the caller's resId.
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
        // The forecast code wins whenever it is non-null. Otherwise the current code is used, and
        // when that is also null (or weatherState itself is null) the icon for "00" is returned.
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
        // Returns the code of the first entry whose text list contains text, and "" when none
        // does. Several texts appear in more than one entry, so order matters. "雾" gives "18"
        // rather than "35", "雨夹雪" gives "06" rather than "13", and "沙尘暴" gives "20" rather than
        // "31".
        val code = WeatherCodeAndText.firstOrNull { (codeArr, _) ->
            codeArr.any { it == text }
        }
        return code?.second?:""
    }

    fun getWeatherTextByCode(code: String): String {
        // Unlisted codes, including "" from getCodeByText, fall through to pl_weither_q, the same
        // string as "00".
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
        // Reads the string from plugin resources and falls back to host resources only when that
        // read throws.
        return try {
            PluginContextX.pluginResources.getString(resId)
        } catch (e: Exception) {
            PluginContextX.hostResources.getString(resId)
        }
    }

    /**
     * Style selectors passed as type. They pick which icon table and drawable set getIcon uses.
     */
    const val WeatherType0 = 0
    const val WeatherType1 = 1
    const val WeatherType2 = 2
}

/**
 * Each entry pairs a list of keys with one drawable, and the keys mix Chinese descriptions with
 * numeric codes so either form can be looked up. getIcon takes the first matching entry, so moving
 * a key between entries changes results.
 */
val weatherIcons0 = listOf(
    listOf("晴", "00") to R.drawable.ic_weather_t0_q,
    listOf("晴间多云", "少云") to R.drawable.ic_weather_t0_qjdy,
    listOf("多云", "01") to R.drawable.ic_weather_t0_dyy,
    listOf("阴", "02") to R.drawable.ic_weather_t0_y,
    listOf("有风", "平静", "微风", "和风", "清风") to R.drawable.ic_weather_t0_yf,
    listOf(
        "33",
        "强风/劲风",
        "疾风",
        "大风",
        "烈风",
        "风暴",
        "狂爆风",
        "飓风",
        "热带风暴",
        "龙卷风",
    ) to R.drawable.ic_weather_t0_kf,
    listOf(
        "18", "32", "35", "49", "53", "54", "55", "56", "57", "58",
        "霾", "中度霾", "重度霾", "严重霾",
        "雾", "浓雾", "强浓雾", "轻雾", "大雾", "特强浓雾"
    ) to R.drawable.ic_weather_t0_m,
    listOf("阵雨", "03") to R.drawable.ic_weather_t0_zy,
    listOf("雷阵雨", "雷阵雨并伴有冰雹", "04", "05") to R.drawable.ic_weather_t0_lzy,
    listOf("小雨", "毛毛雨/细雨", "07", "301") to R.drawable.ic_weather_t0_xy,
    listOf("中雨", "雨", "小雨-中雨", "08", "21") to R.drawable.ic_weather_t0_zyx,
    listOf(
        "09", "10", "11", "12", "22", "23", "24", "25", "大雨",
        "暴雨", "大暴雨", "特大暴雨", "强阵雨", "强雷阵雨", "极端降雨",
        "中雨-大雨", "大雨-暴雨", "暴雨-大暴雨", "大暴雨-特大暴雨"
    ) to R.drawable.ic_weather_t0_by,
    listOf("雨雪天气", "雨夹雪", "06") to R.drawable.ic_weather_t0_yxtq,
    listOf("阵雨夹雪", "冻雨", "19") to R.drawable.ic_weather_t0_zyjx,
    listOf("雪", "阵雪", "小雪", "13", "14", "302") to R.drawable.ic_weather_t0_fclzx,
    listOf("中雪", "小雪-中雪", "15", "26", "34") to R.drawable.ic_weather_t0_zx,
    listOf(
        "大雪", "暴雪", "中雪-大雪", "大雪-暴雪", "16", "17", "27", "28",
    ) to R.drawable.ic_weather_t0_dx,
    listOf(
        "浮尘", "扬沙", "沙尘暴", "强沙尘暴", "20", "29", "30", "31"
    ) to R.drawable.ic_weather_t0_fc,
)

/**
 * Holds the same keys in the same order as weatherIcons0 but uses the t1 drawables. Key edits have
 * to be mirrored in all three tables to keep the styles in agreement.
 */
val weatherIcons1 = listOf(
    listOf("晴", "00") to R.drawable.ic_weather_t1_q,
    listOf("晴间多云", "少云") to R.drawable.ic_weather_t1_qjdy,
    listOf("多云", "01") to R.drawable.ic_weather_t1_dyy,
    listOf("阴", "02") to R.drawable.ic_weather_t1_y,
    listOf("有风", "平静", "微风", "和风", "清风") to R.drawable.ic_weather_t1_yf,
    listOf(
        "33",
        "强风/劲风",
        "疾风",
        "大风",
        "烈风",
        "风暴",
        "狂爆风",
        "飓风",
        "热带风暴",
        "龙卷风",
    ) to R.drawable.ic_weather_t1_kf,
    listOf(
        "18", "32", "35", "49", "53", "54", "55", "56", "57", "58",
        "霾", "中度霾", "重度霾", "严重霾",
        "雾", "浓雾", "强浓雾", "轻雾", "大雾", "特强浓雾"
    ) to R.drawable.ic_weather_t1_m,
    listOf("阵雨", "03") to R.drawable.ic_weather_t1_zy,
    listOf("雷阵雨", "雷阵雨并伴有冰雹", "04", "05") to R.drawable.ic_weather_t1_lzy,
    listOf("小雨", "毛毛雨/细雨", "07", "301") to R.drawable.ic_weather_t1_xy,
    listOf("中雨", "雨", "小雨-中雨", "08", "21") to R.drawable.ic_weather_t1_zyx,
    listOf(
        "09", "10", "11", "12", "22", "23", "24", "25", "大雨",
        "暴雨", "大暴雨", "特大暴雨", "强阵雨", "强雷阵雨", "极端降雨",
        "中雨-大雨", "大雨-暴雨", "暴雨-大暴雨", "大暴雨-特大暴雨"
    ) to R.drawable.ic_weather_t1_by,
    listOf("雨雪天气", "雨夹雪", "06") to R.drawable.ic_weather_t1_yxtq,
    listOf("阵雨夹雪", "冻雨", "19") to R.drawable.ic_weather_t1_zyjx,
    listOf("雪", "阵雪", "小雪", "13", "14", "302") to R.drawable.ic_weather_t1_fclzx,
    listOf("中雪", "小雪-中雪", "15", "26", "34") to R.drawable.ic_weather_t1_zx,
    listOf(
        "大雪", "暴雪", "中雪-大雪", "大雪-暴雪", "16", "17", "27", "28",
    ) to R.drawable.ic_weather_t1_dx,
    listOf(
        "浮尘", "扬沙", "沙尘暴", "强沙尘暴", "20", "29", "30", "31"
    ) to R.drawable.ic_weather_t1_fc,
)

/**
 * Holds the same keys in the same order as weatherIcons0, paired with the t2 drawables.
 * ic_weather_t2_q is also getIcon's no-match result for type 2.
 */
val weatherIcons2 = listOf(
    listOf("晴", "00") to R.drawable.ic_weather_t2_q,
    listOf("晴间多云", "少云") to R.drawable.ic_weather_t2_qjdy,
    listOf("多云", "01") to R.drawable.ic_weather_t2_dyy,
    listOf("阴", "02") to R.drawable.ic_weather_t2_y,
    listOf("有风", "平静", "微风", "和风", "清风") to R.drawable.ic_weather_t2_yf,
    listOf(
        "33",
        "强风/劲风",
        "疾风",
        "大风",
        "烈风",
        "风暴",
        "狂爆风",
        "飓风",
        "热带风暴",
        "龙卷风",
    ) to R.drawable.ic_weather_t2_kf,
    listOf(
        "18", "32", "35", "49", "53", "54", "55", "56", "57", "58",
        "霾", "中度霾", "重度霾", "严重霾",
        "雾", "浓雾", "强浓雾", "轻雾", "大雾", "特强浓雾"
    ) to R.drawable.ic_weather_t2_m,
    listOf("阵雨", "03") to R.drawable.ic_weather_t2_zy,
    listOf("雷阵雨", "雷阵雨并伴有冰雹", "04", "05") to R.drawable.ic_weather_t2_lzy,
    listOf("小雨", "毛毛雨/细雨", "07", "301") to R.drawable.ic_weather_t2_xy,
    listOf("中雨", "雨", "小雨-中雨", "08", "21") to R.drawable.ic_weather_t2_zyx,
    listOf(
        "09", "10", "11", "12", "22", "23", "24", "25", "大雨",
        "暴雨", "大暴雨", "特大暴雨", "强阵雨", "强雷阵雨", "极端降雨",
        "中雨-大雨", "大雨-暴雨", "暴雨-大暴雨", "大暴雨-特大暴雨"
    ) to R.drawable.ic_weather_t2_by,
    listOf("雨雪天气", "雨夹雪", "06") to R.drawable.ic_weather_t2_yxtq,
    listOf("阵雨夹雪", "冻雨", "19") to R.drawable.ic_weather_t2_zyjx,
    listOf("雪", "阵雪", "小雪", "13", "14", "302") to R.drawable.ic_weather_t2_fclzx,
    listOf("中雪", "小雪-中雪", "15", "26", "34") to R.drawable.ic_weather_t2_zx,
    listOf(
        "大雪", "暴雪", "中雪-大雪", "大雪-暴雪", "16", "17", "27", "28",
    ) to R.drawable.ic_weather_t2_dx,
    listOf(
        "浮尘", "扬沙", "沙尘暴", "强沙尘暴", "20", "29", "30", "31"
    ) to R.drawable.ic_weather_t2_fc,
)

/**
 * Maps descriptions to the numeric codes used by the icon tables and by getWeatherTextByCode. Each
 * pair holds the texts that share one code. Lookups are exact string matches in list order, so
 * texts listed twice resolve to their earlier entry.
 */
val WeatherCodeAndText = listOf(
    listOf("晴", "热") to "00",
    listOf("多云", "少云", "晴间多云") to "01",
    listOf("阴", "冷") to "02",
    listOf("阵雨", "强阵雨") to "03",
    listOf("雷阵雨", "强雷阵雨") to "04",
    listOf("雷阵雨伴有冰雹", "雷阵雨并伴有冰雹") to "05",
    listOf("雨夹雪") to "06",
    listOf("小雨", "毛毛雨/细雨") to "07",
    listOf("中雨") to "08",
    listOf("大雨") to "09",
    listOf("暴雨") to "10",
    listOf("大暴雨") to "11",
    listOf("特大暴雨", "极端降雨") to "12",
    listOf("阵雪", "雨雪天气", "雨夹雪", "阵雨夹雪") to "13",
    listOf("小雪") to "14",
    listOf("中雪") to "15",
    listOf("大雪") to "16",
    listOf("暴雪") to "17",
    listOf("雾") to "18",
    listOf("冻雨") to "19",
    listOf("沙尘暴") to "20",
    listOf("小到中雨", "小雨-中雨") to "21",
    listOf("中到大雨", "中雨-大雨") to "22",
    listOf("大到暴雨", "大雨-暴雨") to "23",
    listOf("暴雨到大暴雨", "暴雨-大暴雨") to "24",
    listOf("大暴雨到特大暴雨", "大暴雨-特大暴雨") to "25",
    listOf("小到中雪", "小雪-中雪") to "26",
    listOf("中到大雪", "中雪-大雪") to "27",
    listOf("大到暴雪", "大雪-暴雪") to "28",
    listOf("浮尘") to "29",
    listOf("扬沙") to "30",
    listOf("强沙尘暴", "沙尘暴") to "31",
    listOf("浓雾") to "32",
    listOf(
        "有风", "平静", "微风", "和风",
        "清风", "强风/劲风", "疾风",
        "大风", "烈风", "风暴",
        "狂爆风", "飓风", "热带风暴",
        "龙卷风"
    ) to "33",
    listOf("弱高吹雪") to "34",
    listOf("轻雾", "雾") to "35",
    listOf("强浓雾") to "49",
    listOf("霾") to "53",
    listOf("中度霾") to "54",
    listOf("重度霾") to "55",
    listOf("严重霾") to "56",
    listOf("大雾") to "57",
    listOf("特强浓雾") to "58",
    listOf("雨") to "301",
    listOf("雪") to "302"
)
