/*
 * Creates a PiPState once and reuses it across recompositions.
 */
@file:JvmName("PiPStateKt")

package com.lk.plugin.skin.states

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberPiPState(): PiPState {
    return remember { PiPState() }
}
