/*
 * Graphics layer block that shifts content horizontally by the Dp state's raw number, used
 * directly as pixels.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp

@JvmInline
internal value class TranslatePiPLayer(
    private val picinpicDelegate: MutableState<Dp>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.translationX = picinpicDelegate.value.value
    }
}
