/*
 * Places content inside a space by a pair of biases, and is Parcelable through Parcelize so it can
 * be written to a Parcel.
 */
package com.lk.plugin.skin.composes

import android.os.Parcelable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.parcelize.Parcelize
import kotlin.math.roundToInt

@Parcelize
data class BiasAlignment(
    /**
     * -1 is left, 1 is right, 0 is center
     */
    val horizontalBias: Float,

    /**
     * -1 is top, 1 is bottom, 0 is middle
     */
    val verticalBias: Float
) : Alignment, Parcelable {

    /**
     * Each offset is half the free space times 1 + bias: for width 40 in 100 that half is 30, so
     * bias -1 gives 0, bias 0 gives 30 and bias 1 gives 60; layoutDirection is ignored.
     */
    override fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
        val centerX = (space.width - size.width).toFloat() / 2f
        val centerY = (space.height - size.height).toFloat() / 2f
        val centerWidth = centerX * (1f + horizontalBias)
        val centerHeight = centerY * (1f + verticalBias)
        return IntOffset(centerWidth.roundToInt(), centerHeight.roundToInt())
    }
}
