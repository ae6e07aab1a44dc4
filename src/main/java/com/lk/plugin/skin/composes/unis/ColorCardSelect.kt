/*
 * If the card is selected, it is deselected and the stored colour id becomes -1. Otherwise the
 * card's id is stored.
 */
package com.lk.plugin.skin.composes.unis

import com.lk.plugin.common.DataStoreCommon

suspend fun colorCardSelect(
    cardData: ColorCardData
) {
    if (cardData.selected) {
        cardData.selected = false
        DataStoreCommon.putTransparentColorDataId(-1)
    } else {
        DataStoreCommon.putTransparentColorDataId(cardData.id)
    }
}
