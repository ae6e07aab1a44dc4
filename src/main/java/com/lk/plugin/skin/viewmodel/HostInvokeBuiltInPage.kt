/*
 * Passes a built-in page name from the host into the model's builtInPageFlow.
 */
package com.lk.plugin.skin.viewmodel

/**
 * 内置页面触发
 */
internal suspend fun hostInvokeBuiltInPage(model: PluginViewModel, builtInPage: String) {
    model.builtInPageFlow.emit(builtInPage)
}
