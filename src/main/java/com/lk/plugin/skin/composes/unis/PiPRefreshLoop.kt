/*
 * While the shared flag stays true, adds 1dp per second to a Dp state, wrapping past 400dp to 0dp.
 */
package com.lk.plugin.skin.composes.unis

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

@JvmInline
internal value class PiPRefreshLoop(
    val disposeFlag: Ref.BooleanRef
)

internal suspend inline fun PiPRefreshLoop.invoke(
    picinpicDelegate: MutableState<Dp>
) {

    if (!disposeFlag.element) return
    delay(1000L)
    while (true) {
        picinpicDelegate.value += 1.dp
        // 400dp is kept, and 401dp resets to 0.
        if (picinpicDelegate.value > 400.dp) {
            picinpicDelegate.value = 0.dp
        }
        Log.d("插件", "刷新画中画，防止卡住")
        // Checked after the update, so a flag cleared during the delay still allows one more step.
        if (!disposeFlag.element) break
        delay(1000L)
    }
}
