/*
 * Looks up strings and drawables in the plug-in's resources first and the host's second, and
 * caches the results per id inside a composition.
 */
package com.lk.plugin.extensions

import android.content.res.Resources
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.lk.plugin.common.PluginContextX

/**
 * Runs the lookup on the plug-in's resources, and on the host's when that fails.
 */
private fun <T> fromPluginOrHost(lookup: (Resources) -> T): T = try {
    lookup(PluginContextX.pluginResources)
} catch (e: Exception) {
    // Any exception from the first lookup, such as a missing id, triggers this one; if this one
    // fails too, its exception reaches the caller.
    lookup(PluginContextX.hostResources)
}

@Composable
fun painterResourcePlugin(@DrawableRes id: Int): Painter = remember(id) {
    val drawable = fromPluginOrHost { ResourcesCompat.getDrawable(it, id, null)!! }
    // The drawable is rasterised once at its intrinsic size, and remember keeps the painter until
    // the id changes.
    BitmapPainter(drawable.toBitmap().asImageBitmap())
}

@Composable
fun stringResourcePlugin(@StringRes id: Int): String = remember(id) { PluginContextX.getText(id) }

fun PluginContextX.getText(@StringRes resId: Int): String = fromPluginOrHost { it.getString(resId) }
