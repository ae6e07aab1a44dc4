/*
 * Spins a cover image about its center while the view model reports music as playing, and holds
 * the angle when playback stops. The composable reads the playing flag and rotates the image by
 * the current value of a remembered Animatable; the helper starts or halts that animation each
 * time the flag changes.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

import com.lk.plugin.skin.viewmodel.PluginViewModel

@Composable
fun MainMusicCoverRotateImage(
    modifier: Modifier = Modifier,
    painter: Painter,
    pluginViewModel: PluginViewModel,
    scale: ContentScale = ContentScale.None,
) {
    // Passing isPlaying as the effect key means each change cancels the running effect and
    // launches a new one.
    val infinite = infiniteRotation(pluginViewModel.musicStatusState.isPlaying)
    Image(
        painter = painter,
        contentDescription = "",
        modifier = modifier.graphicsLayer(rotationZ = infinite.value),
        contentScale = scale,
    )
}

@Composable
private fun infiniteRotation(
    startRotate: Boolean,
    duration: Int = 15000,
): Animatable<Float, AnimationVector1D> {
    // Keeping the Animatable in mutable state lets the pause branch swap in a new instance that
    // the image then reads.
    val state = remember { mutableStateOf(Animatable(0F)) }
    LaunchedEffect(startRotate) {
        if (startRotate) {
            // Example: paused at 100 gives target 460, so each 15000 ms repeat turns exactly one
            // full circle from 100.
            val initial = state.value.value % 360F + 360F
            state.value.animateTo(
                initial,
                infiniteRepeatable(
                    tween(
                        durationMillis = duration,
                        delayMillis = 0,
                        easing = LinearEasing
                    ),
                )
            )
        } else {
            state.value.stop()
            // Keep the paused angle, normalized into a single turn
            state.value = Animatable(state.value.value % 360F)
        }
    }
    return state.value
}
