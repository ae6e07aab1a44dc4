/*
 * Chains an OffsetModifier2 or PaddingModifier1 onto the receiver with then, always passing
 * rtlAware = true. A lambda naming the modifier and its arguments for the layout inspector is
 * built only when isDebugInspectorInfoEnabled is true; otherwise NoInspectorInfo is passed.
 */
package com.lk.plugin.skin.composes

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.offset1(
    x: Dp = 0.dp,
    y: Dp = 0.dp
) = this.then(
    OffsetModifier2(
        x = x,
        y = y,
        rtlAware = true,
        inspectorInfo = if (isDebugInspectorInfoEnabled) {
            {
                name = "offset"
                properties["x"] = x
                properties["y"] = y
            }
        } else {
            NoInspectorInfo
        }
    )
)


/**
 * Each side defaults to 0.dp, so any edge left out is passed as zero.
 */
fun Modifier.padding1(
    start: Dp = 0.dp,
    top: Dp = 0.dp,
    end: Dp = 0.dp,
    bottom: Dp = 0.dp
) = this.then(
    PaddingModifier1(
        start = start,
        top = top,
        end = end,
        bottom = bottom,
        rtlAware = true,
        inspectorInfo = if (isDebugInspectorInfoEnabled) {
            {
                name = "padding"
                properties["start"] = start
                properties["top"] = top
                properties["end"] = end
                properties["bottom"] = bottom
            }
        } else {
            NoInspectorInfo
        }
    )
)

/**
 * horizontal goes to both start and end, and vertical to both top and bottom, so
 * padding1(horizontal = 8.dp) passes 8.dp, 0.dp, 8.dp, 0.dp; the inspector records only the two
 * given values.
 */
fun Modifier.padding1(horizontal: Dp = 0.dp, vertical: Dp = 0.dp) = this.then(
    PaddingModifier1(
        start = horizontal,
        top = vertical,
        end = horizontal,
        bottom = vertical,
        rtlAware = true,
        inspectorInfo = if (isDebugInspectorInfoEnabled) {
            {
                name = "padding"
                properties["horizontal"] = horizontal
                properties["vertical"] = vertical
            }
        } else {
            NoInspectorInfo
        }
    )
)
