/*
 * Composable that loads a drawable resource as an ImageBitmap, trying plugin resources first and
 * host resources only if that lookup throws.
 */
package com.lk.plugin.skin.extensions

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.lk.plugin.common.PluginContextX

@Composable
fun imageBitmapResourcePlugin(@DrawableRes id: Int): ImageBitmap {
    // 先从插件资源中取，取不到再从宿主资源中取
    val drawable = remember(id) {
        // Cached across recompositions and looked up again only when id changes.
        try {
            ResourcesCompat.getDrawable(PluginContextX.pluginResources, id, null)
        } catch (e: Exception) {
            ResourcesCompat.getDrawable(PluginContextX.hostResources, id, null)
        }
    }

    // Bitmap conversion is not remembered and runs on each recomposition; a null drawable throws
    // here.
    return drawable
        ?.toBitmap()
        ?.asImageBitmap()!!
}
