/*
 * Receives player reports: title, artist and optional cover, playing state, and progress
 * positions.
 */
package com.lk.plugin.interfaces

import android.graphics.Bitmap

interface MusicPlayStateCallback {
    fun onMediaChanged(title: String, artist: String, cover: Bitmap?)
    fun onPlayingChanged(playing: Boolean)
    fun onProgressChanged(currentPos: Long, buffPos: Long, duration: Long)
}
