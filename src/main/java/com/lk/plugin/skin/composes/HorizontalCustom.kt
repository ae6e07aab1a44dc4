package com.lk.plugin.skin.composes

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/**
 * The default bias of -1 puts the element at the left edge.
 */
data class HorizontalCustom(private val bias: Float = -1.0f) : Alignment.Horizontal {

    /**
     * Returns the horizontal offset of an element of [size] within [space].
     * A bias of -1 is left, 0 is center and 1 is right; [layoutDirection] is not taken into account.
     */
    override fun align(size: Int, space: Int, layoutDirection: LayoutDirection): Int {
        val centerLeft = (space - size).toFloat() / 2f
        // With space 100 and size 40, centerLeft is 30, and a bias of 0.5 gives 45.
        val centerWidth = centerLeft * (1f + bias)
        return centerWidth.roundToInt()
    }

}
