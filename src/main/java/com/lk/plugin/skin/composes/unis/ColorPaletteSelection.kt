/*
 * Sets selected to true on every list item whose id equals colorId, and to false on all others.
 */
package com.lk.plugin.skin.composes.unis

internal object ColorPaletteSelection : (Int) -> Unit {
    override fun invoke(colorId: Int) {
        FloatingItemColorDataList.forEach {
            it.selected = it.id == colorId
        }
    }
}
