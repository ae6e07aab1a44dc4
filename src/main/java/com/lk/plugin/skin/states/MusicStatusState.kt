/*
 * Holds the playing track's title, artist, cover and playback progress as snapshot state, plus the
 * chosen player app, so UI reading these fields recomposes on each change.
 */
package com.lk.plugin.skin.states

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class MusicStatusState {
    var musicTitle: String by mutableStateOf("")
    var musicArtist: String by mutableStateOf("")
    var musicCover: Bitmap? by mutableStateOf(null)

    var selectedMusicAppPackage: String by mutableStateOf("") // 记录当前选择的音乐应用包名
    var isChooseLocalApp by mutableStateOf(false)

    // 进度条相关
    var isPlaying: Boolean by mutableStateOf(false)
    /**
     * While the bar is dragged, the dragged fraction is held apart from currentPos, so playback
     * updates need not overwrite it.
     */
    var seekBarBeingDragged: Boolean by mutableStateOf(false)
    var seekBarDraggedFloat: Float by mutableStateOf(0.0F)
    var currentPos: Long by mutableStateOf(0L)
    var buffPos: Long by mutableStateOf(0L)
    var duration: Long by mutableStateOf(0L)
}
