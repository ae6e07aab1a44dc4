/*
 * Callback that logs the listener and then asks it to play the next track; with a null listener it
 * only logs.
 */
package com.lk.plugin.skin.composes

import android.util.Log

import com.lk.plugin.interfaces.MusicControlListener

internal class NextTrackAction(private val musicControl: MusicControlListener?) : () -> Unit {
    override fun invoke() {
        Log.d("插件", "插件：切换到下一首歌曲；$musicControl")
        musicControl?.playNext()
    }

}
