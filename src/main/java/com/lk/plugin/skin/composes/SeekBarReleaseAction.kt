/*
 * Release callback that turns the stored drag fraction into a position, seeks the player there,
 * mirrors it into currentPos and clears the dragging flag.
 */
package com.lk.plugin.skin.composes

import com.lk.plugin.interfaces.MusicControlListener
import com.lk.plugin.skin.viewmodel.PluginViewModel

internal class SeekBarReleaseAction(
    private val viewModel: PluginViewModel,
    private val musicControl: MusicControlListener
) : () -> Unit {
    override fun invoke() {
        // For example, a fraction of 0.25 and a duration of 200000 give 50000, and toLong drops
        // any fractional part.
        val seekPosition =
            viewModel.musicStatusState.seekBarDraggedFloat * viewModel.musicStatusState.duration
        musicControl.seekTo(seekPosition.toLong())
        viewModel.musicStatusState.currentPos = seekPosition.toLong()
        viewModel.musicStatusState.seekBarBeingDragged = false
    }

}
