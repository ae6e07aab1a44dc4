package com.lk.plugin.skin.commons

import android.icu.util.ChineseCalendar
import java.util.Calendar
import java.util.Date

/**
 * The lunar (Chinese calendar) year, month and day of a date, in Chinese, and the name of its
 * traditional festival.
 */
class ChineseDate(date: Date = Date()) {
    private val calendar = ChineseCalendar(date)
    private val month = calendar.get(Calendar.MONTH) + 1
    private val day = calendar.get(Calendar.DAY_OF_MONTH)
    private val isLeapMonth = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1

    /** The sexagenary year, e.g. "甲辰年". */
    fun getLunarYearString(): String {
        val cycleYear = calendar.get(Calendar.YEAR) - 1
        return "${STEMS[cycleYear % 10]}${BRANCHES[cycleYear % 12]}年"
    }

    /** E.g. "正月", "闰六月", "腊月". */
    fun getLunarMonthString(): String = (if (isLeapMonth) "闰" else "") + MONTHS[month - 1] + "月"

    /** E.g. "初一", "十五", "廿三", "三十". */
    fun getLunarDayString(): String = when (day) {
        10 -> "初十"
        20 -> "二十"
        30 -> "三十"
        else -> DAY_TENS[day / 10] + NUMBERS[day % 10]
    }

    /** The festival of this lunar day, or "" when there is none. */
    fun getLFestivalName(): String {
        if (isLeapMonth) return ""
        if (month == 12 && day == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) return "除夕"
        return FESTIVALS[month * 100 + day] ?: ""
    }

    private companion object {
        val STEMS = arrayOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")
        val BRANCHES = arrayOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")
        val MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
        val NUMBERS = arrayOf("十", "一", "二", "三", "四", "五", "六", "七", "八", "九")
        val DAY_TENS = arrayOf("初", "十", "廿", "三")
        val FESTIVALS = mapOf(
            101 to "春节", 115 to "元宵节", 505 to "端午节", 707 to "七夕节", 715 to "中元节",
            815 to "中秋节", 909 to "重阳节", 1208 to "腊八节", 1223 to "小年",
        )
    }
}
