/*
 * Singleton Offset callback that ignores its offset; consumeTapGestures passes it as onTap so taps
 * are handled without any effect.
 */
package com.lk.plugin.skin.composes

import androidx.compose.ui.geometry.Offset

internal object EmptyOffsetAction : (Offset) -> Unit {
    override fun invoke(offset: Offset) {

    }

}
