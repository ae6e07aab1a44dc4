package com.lk.plugin.skin.commons

import com.lannoro.plugin.skin.res.R

/**
 * Each entry pairs the weather texts and codes that share one drawable, so the same list serves a
 * lookup by either kind of key. Codes are zero-padded strings such as "00" and "07"; compared as
 * numbers, "07" would become 7 and miss. No entry is a fallback, so a key found nowhere gets no
 * drawable from this list. Texts such as "热" and "冷" appear only in WeatherCodeAndText; they reach
 * an icon only through their code, "00" and "02".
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
 * Same keys and grouping as weatherIcons0, with the t1 drawable set. A key added or moved in one
 * of the three lists must be matched in the other two, or the icon sets will disagree for that
 * key.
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
 * Same keys as weatherIcons0 and weatherIcons1, pointing at the t2 drawable set.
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
 * Maps weather texts to the codes used as keys in the icon lists. Some texts sit under two codes:
 * "雾" under "18" and "35", "雨夹雪" under "06" and "13", and "沙尘暴" under "20" and "31". A search that
 * stops at the first match returns the earlier code, so reordering entries changes the result.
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
