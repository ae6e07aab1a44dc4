/*
 * Lambda that creates a new MutableSharedFlow<String> on each call, with the default of no replay
 * and no buffer.
 */
package com.lk.plugin.skin.viewmodel

import kotlinx.coroutines.flow.MutableSharedFlow

val PushChooseWallpaperPathFactory = {
    MutableSharedFlow<String>()
}
