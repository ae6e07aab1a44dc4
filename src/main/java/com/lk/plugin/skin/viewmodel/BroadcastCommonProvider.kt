/*
 * Each invoke call returns a new BroadcastCommon instance.
 */
package com.lk.plugin.skin.viewmodel

import com.lk.plugin.skin.commons.BroadcastCommon

object BroadcastCommonProvider : () -> BroadcastCommon {
    override fun invoke(): BroadcastCommon {
        return BroadcastCommon()
    }
}
