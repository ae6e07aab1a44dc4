/*
 * Passes AssemblePiPCommon an Android rect that takes its left and top from move and its right and
 * bottom from rect.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.toAndroidRect
import com.lk.plugin.skin.commons.AssemblePiPCommon

internal class SetPiPViewRectAction(
    val move: Rect,
    val rect: Rect
)

internal suspend inline operator fun SetPiPViewRectAction.invoke() {
    val anRect = rect.toAndroidRect()
    val anMoveRect = move.toAndroidRect()
    val pipRect = android.graphics.Rect(
        anMoveRect.left, anMoveRect.top, anRect.right, anRect.bottom
    )

    AssemblePiPCommon.setPiPViewRect(pipRect)
}
