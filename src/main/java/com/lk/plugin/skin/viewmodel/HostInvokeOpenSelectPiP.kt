/*
 * Signals openSelectPiPFlow so that its collectors open the picture-in-picture picker.
 */
package com.lk.plugin.skin.viewmodel

/**
 * 画中画：通知打开画中画选择
 */
internal suspend fun hostInvokeOpenSelectPiP(model: PluginViewModel) {
    // The emitted value is the constant 0 and serves only as a trigger.
    model.openSelectPiPFlow.emit(0)
}
