/*
 * Converts a slider's float into an integer alpha and saves it as the transparent-colour alpha;
 * fractions are dropped, so 127.9 is saved as 127.
 */
package com.lk.plugin.skin.composes.unis

import com.lk.plugin.common.DataStoreCommon

suspend fun alphaSliderValueChange(
    value: Float
) {
    DataStoreCommon.putTransparentColorAlpha(value.toInt())
}
