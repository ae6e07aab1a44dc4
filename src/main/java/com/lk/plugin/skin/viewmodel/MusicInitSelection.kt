/*
 * Parses the stored music-app selection, a slash-separated string, and records in
 * model.musicStatusState which app is chosen and whether it is the local phone player. When the
 * package part is "Phone", it also passes the callback to the plugin's music control through
 * initController.
 */
package com.lk.plugin.skin.viewmodel

import android.util.Log

import com.lk.plugin.common.PluginContextX
import com.lk.plugin.interfaces.MusicPlayStateCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 读取已选择的音乐App,选择为 Phone 时初始化本地播放控制并标记为本地App,否则标记为非本地App
 */
internal suspend fun musicInitSelection(
    value: Any?,
    fallback: Any?,
    model: PluginViewModel,
    callback: MusicPlayStateCallback
) {
    // All state writes and initController run on the main dispatcher, and the caller suspends
    // until they finish.
    withContext(Dispatchers.Main) {
        // value wins. fallback is used only when value is null.
        val temp = value ?: fallback
        // A non-null value that is not a String makes the cast throw. Null becomes "", which
        // splits into one element. For example, "Phone/x" gives ["Phone", "x"].
        val result = (temp as String?).orEmpty().split("/")
        // Needs at least one slash. Input without one, such as "Phone", leaves
        // selectedMusicAppPackage unchanged and marks the app as non-local.
        if (result.size > 1) {
            Log.d("HomePageMusicPlay", "已选择的音乐App: ${result[0]}")
            model.musicStatusState.selectedMusicAppPackage = result[0]
            if (model.musicStatusState.selectedMusicAppPackage == "Phone") {
                // If skinPluginMusicControl is null the call is skipped, but the local flag is
                // still set to true.
                PluginContextX.skinPluginMusicControl?.initController(callback)
                model.musicStatusState.isChooseLocalApp = true
            } else model.musicStatusState.isChooseLocalApp = false
        } else model.musicStatusState.isChooseLocalApp = false
    }
}
