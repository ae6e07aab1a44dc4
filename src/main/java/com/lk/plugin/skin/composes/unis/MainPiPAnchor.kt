/*
 * Two composables share the view model's piPState: MainPiPAnchor reports its Box's window position
 * and size into piPState from layout callbacks, and MainPiPCanBeChangeToAnchorBox reads those
 * values back to size and shift another Box onto the same spot. The second box only follows the
 * anchor once the anchor has been laid out.
 */
package com.lk.plugin.skin.composes.unis

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.lk.plugin.skin.viewmodel.PluginViewModel

@Composable
fun MainPiPAnchor(
    modifier: Modifier,
    pluginViewModel: PluginViewModel,
    content:@Composable (BoxScope.() -> Unit) = {},
) {
    val density = LocalDensity.current
    Box(
        modifier = modifier.onGloballyPositioned { layoutCoordinates ->
            val position = layoutCoordinates.positionInWindow()
            Log.d("插件", "onGloballyPositioned: $position")
            // setPosition takes the vertical coordinate first, then the horizontal one.
            pluginViewModel.piPState.setPosition(position.y.dp, position.x.dp)
        }.onSizeChanged {
            // onSizeChanged gives pixels, so the current density turns width and height into dp.
            pluginViewModel.piPState.setSize(with(density) { it.width.toDp() }, with(density) { it.height.toDp() })
        }
    ) {
        content()
    }
}

@Composable
fun MainPiPCanBeChangeToAnchorBox(
    pluginViewModel: PluginViewModel,
    modifier: Modifier = Modifier,
    content:@Composable (BoxScope.() -> Unit),
) {
    // Translation is applied after layout, so this box keeps its layout slot and is only drawn
    // shifted by l and t.
    Box(modifier = modifier.size(pluginViewModel.piPState.w, pluginViewModel.piPState.h)
        .graphicsLayer {
            translationX = pluginViewModel.piPState.l.value
            translationY = pluginViewModel.piPState.t.value
        },
        content = content
    )
}
