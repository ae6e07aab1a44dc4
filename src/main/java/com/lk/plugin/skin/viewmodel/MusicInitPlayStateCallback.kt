/*
 * Receives player callbacks and copies each reported value into model.musicStatusState, which is
 * where the skin reads playback state. The class keeps no state of its own. Each callback logs,
 * then overwrites only its own group of fields.
 */
package com.lk.plugin.skin.viewmodel

import android.graphics.Bitmap
import android.util.Log

import com.lk.plugin.interfaces.MusicPlayStateCallback

/**
 * 添加播放音乐回调实现。当播放器发生改变的时候。做出改变.
 */
class MusicInitPlayStateCallback(private val model: PluginViewModel) : MusicPlayStateCallback {
    override fun onPlayingChanged(playing: Boolean) {
        Log.d("MusicPlayStateCallback", "onPlayingChanged：${playing}")
        // Only the playing flag changes here. Track and progress fields stay as they were.
        model.musicStatusState.isPlaying = playing
    }

    override fun onMediaChanged(title: String, artist: String, cover: Bitmap?) {
        Log.d("MusicPlayStateCallback", "onMediaChanged：${title}")
        model.musicStatusState.musicArtist = artist
        model.musicStatusState.musicTitle = title
        // A null cover is stored as is and replaces any earlier cover.
        model.musicStatusState.musicCover = cover
    }

    override fun onProgressChanged(currentPos: Long, buffPos: Long, duration: Long) {
        Log.d("MusicPlayStateCallback", "onProgressChanged.currentPos：${currentPos}")
        // The values are stored without any checks. currentPos is not clamped to duration here.
        model.musicStatusState.currentPos = currentPos
        model.musicStatusState.buffPos = buffPos
        model.musicStatusState.duration = duration
    }

}
