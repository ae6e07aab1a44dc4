/*
 * Forces left-to-right layout on the wrapped composable content, whatever direction it would
 * otherwise inherit.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

@Composable
fun LeftToRightLayout(content: @Composable () -> Unit) {
    // Only composables called inside this block see the override.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        content()
    }
}
