/*
 * Fills the view model's dateTimeState with date fields once, then refreshes the time fields about
 * every second for as long as onStart stays true. The date patterns come from string resources
 * read through pluginResStr, which tries the plugin resources first and retries with the host
 * resources if that read throws. Lunar year, month, day and festival all come from one
 * ChineseDate. The loop suspends with delay, so generateDataTime must run in a coroutine, and it
 * stops only after an iteration sees onStart false.
 */
package com.lk.plugin.skin.viewmodel

import android.util.Log
import com.lannoro.plugin.skin.res.R
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.extensions.timeSingleToDoubleStr
import com.lk.plugin.skin.commons.ChineseDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.delay

// Reads the string from the plugin resources, falling back to the host resources when that fails
private fun pluginResStr(resId: Int): String {
    // The first getString only tests the plugin resources; its result is discarded and the string
    // is read again from whichever set is kept.
    var resources = PluginContextX.pluginResources
    try {
        resources.getString(resId)
    } catch (e: Exception) {
        resources = PluginContextX.hostResources
    }
    return resources.getString(resId)
}

suspend fun generateDataTime(viewModel: PluginViewModel) {
    val date = Date()
    Calendar.getInstance().apply {
        viewModel.dateTimeState.currentDay = timeSingleToDoubleStr(get(Calendar.DATE))
        viewModel.dateTimeState.currentYear = timeSingleToDoubleStr(get(Calendar.YEAR))
        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
        viewModel.dateTimeState.currentMonth = timeSingleToDoubleStr(get(Calendar.MONTH) + 1)
    }
    viewModel.dateTimeState.currentWeek = SimpleDateFormat(
        pluginResStr(R.string.pl_format_week)
    ).format(date)
    viewModel.dateTimeState.currentMD = SimpleDateFormat(
        pluginResStr(R.string.pl_format_date_no_year)
    ).format(date)
    viewModel.dateTimeState.currentYMD = SimpleDateFormat(
        pluginResStr(R.string.pl_format_date_ymd)
    ).format(date)
    viewModel.dateTimeState.apply {
        ChineseDate().also {
            chineseYear = it.getLunarYearString()
            chineseMonth = it.getLunarMonthString()
            chineseDay = it.getLunarDayString()
            chineseFestivals = it.getLFestivalName()
        }
    }
    // onStart is checked only between iterations, so clearing it ends the loop after the current
    // delay.
    while (viewModel.onStart) {
        // Hour, minute and second are read from one instant.
        val now = Calendar.getInstance()
        now.get(Calendar.HOUR_OF_DAY).also {
            viewModel.dateTimeState.currentHourInt24 = it
            viewModel.dateTimeState.currentHour = timeSingleToDoubleStr(it)
            // Hour 0 reads 12 and hours 13 to 23 drop by 12, e.g. 15 becomes 3; hours 1 to 12 stay.
            viewModel.dateTimeState.currentHourInt12 = if (it == 0) 12 else if (it <= 12) it else it - 12
        }
        viewModel.dateTimeState.currentMinuteInt = now.get(Calendar.MINUTE)
        viewModel.dateTimeState.currentMinute =
            timeSingleToDoubleStr(viewModel.dateTimeState.currentMinuteInt)
        viewModel.dateTimeState.currentSecondInt = now.get(Calendar.SECOND)
        viewModel.dateTimeState.currentSecond =
            timeSingleToDoubleStr(viewModel.dateTimeState.currentSecondInt)
        delay(1000L)
        Log.d("插件",
            "获取时间：${viewModel.dateTimeState.currentHour}:${viewModel.dateTimeState.currentMinute}:${viewModel.dateTimeState.currentSecond}")
    }
}
