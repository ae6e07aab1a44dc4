/*
 * Holds clock and calendar values as Compose snapshot state, so any composable reading a field
 * recomposes when it is reassigned. Time is kept both as text and as integers, while date values
 * are text only; every field starts empty or zero until written.
 */
package com.lk.plugin.skin.states

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class DateTimeState {
    // 时间相关
    var currentHour: String by mutableStateOf("")
    var currentHourInt24: Int by mutableStateOf(0)
    /**
     * The 12-hour value sits beside the 24-hour one with nothing linking them, so a writer must
     * update both together.
     */
    var currentHourInt12: Int by mutableStateOf(0)
    var currentMinute: String by mutableStateOf("")
    var currentMinuteInt: Int by mutableStateOf(0)
    var currentSecond: String by mutableStateOf("")
    var currentSecondInt: Int by mutableStateOf(0)
    // 日期相关
    var currentYear: String by mutableStateOf("")
    var currentMonth: String by mutableStateOf("")
    var currentDay: String by mutableStateOf("")
    var currentMD: String by mutableStateOf("")
    var currentYMD: String by mutableStateOf("")
    var currentWeek: String by mutableStateOf("")
    var chineseYear: String by mutableStateOf("")
    var chineseMonth: String by mutableStateOf("")
    var chineseDay: String by mutableStateOf("")
    var chineseFestivals: String by mutableStateOf("")
}
