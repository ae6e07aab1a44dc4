/*
 * Keeps one MusicStatusState per call site across recompositions, lost when the composition
 * leaves.
 */
@file:JvmName("MusicStatusStateKt")

package com.lk.plugin.skin.states

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberMusicStatusState(): MusicStatusState {
    return remember { MusicStatusState() }
}
