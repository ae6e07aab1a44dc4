/*
 * Formats an integer duration as zero-padded minutes and seconds joined by a separator.
 */
package com.lk.plugin.skin.extensions

fun Int.secondToMinuteString(separator: String = ":"): String {
    val minute = this / 60
    val newSecond = this % 60

    // For example, 125 gives minute 2 and second 5, which formats as "02:05"; minutes never wrap,
    // so 3600 gives "60:00".
    return "${if (minute < 10) "0$minute" else minute}$separator${if (newSecond < 10) "0$newSecond" else newSecond}"
}

fun Int.millisecondToMinuteString(separator: String = ":"): String {
    // Integer division drops leftover milliseconds, so 61999 gives "01:01".
    val sec = this / 1000

    val minute = sec / 60
    val newSecond = sec % 60

    return "${if (minute < 10) "0$minute" else minute}$separator${if (newSecond < 10) "0$newSecond" else newSecond}"
}
