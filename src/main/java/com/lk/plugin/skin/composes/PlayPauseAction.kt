/*
 * Callback that logs the listener and then asks it to toggle between playing and pausing; with a
 * null listener it only logs.
 */
package com.lk.plugin.skin.composes

import android.util.Log

import com.lk.plugin.interfaces.MusicControlListener

internal class PlayPauseAction(private val musicControl: MusicControlListener?) : () -> Unit {
    override fun invoke() {
        Log.d("插件", "插件：播放或暂停；$musicControl")
        musicControl?.playOrPause()
    }

}
