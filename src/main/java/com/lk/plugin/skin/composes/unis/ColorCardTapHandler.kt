/*
 * Tap listener tied to one ColorCardData. Each tap, wherever it lands, launches colorCardSelect
 * for that card in the supplied scope, because invoke itself cannot suspend.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ColorCardTapHandler(
    private val coroutineScope: CoroutineScope,
    private val cardData: ColorCardData
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        coroutineScope.launch {
            colorCardSelect(cardData)
        }
    }
}
