/*
 * Passes the host's chosen wallpaper path into the model's wallpaper flow.
 */
package com.lk.plugin.skin.viewmodel

/**
 * 通知皮肤更新显示的壁纸.
 */
internal suspend fun hostInvokeChooseWallpaper(model: PluginViewModel, param: Array<out Any?>) {
    // param must have a non-null String first; otherwise indexing or the cast throws.
    model.pushChooseWallpaperPathToSkin.emit(param[0] as String)
}
