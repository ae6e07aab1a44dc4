package com.lk.plugin.interfaces

interface MusicControlListener {
    fun playOrPause()
    fun playPrevious()
    fun playNext()
    fun seekTo(posMs: Long)
    /**
     * Hands over the callback that receives playback state updates.
     */
    fun initController(musicPlayStateCallback: MusicPlayStateCallback)
    fun isPlaying(): Boolean
    /**
     * Asks the player to report its current media, playing state and progress to the callback.
     */
    fun getCurrentMedia()
}
