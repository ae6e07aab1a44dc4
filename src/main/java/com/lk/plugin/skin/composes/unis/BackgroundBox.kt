/*
 * Draws a drawable resource, loaded via painterResourcePlugin, as a full-size background image and
 * lays the caller's content on top of it in one Box whose modifier and alignment the caller sets.
 */
package com.lk.plugin.skin.composes.unis

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.lk.plugin.extensions.painterResourcePlugin

@Composable
fun BackgroundBox(
    modifier: Modifier = Modifier,
    @DrawableRes bgResId: Int,//背景图
    contentScale: ContentScale = ContentScale.FillBounds,
    contentAlignment: Alignment = Alignment.TopStart,//对齐方式
    content: @Composable BoxScope.() -> Unit
) {
    // Box stacks its children in call order, so the image drawn first sits underneath.
    Box(
        modifier = modifier,
        contentAlignment = contentAlignment
    ) {
        // 背景图
        Image(
            painter = painterResourcePlugin(bgResId),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = contentScale
        )

        // Called after the image, so this content draws above the background.
        content()
    }
}
