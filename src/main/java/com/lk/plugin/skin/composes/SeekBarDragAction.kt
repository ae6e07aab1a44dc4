/*
 * Drag callback that marks the seek bar as being dragged and stores the fraction without seeking;
 * SeekBarReleaseAction later turns that fraction into a seek.
 */
package com.lk.plugin.skin.composes

import com.lk.plugin.skin.viewmodel.PluginViewModel

internal class SeekBarDragAction(private val viewModel: PluginViewModel) : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        viewModel.musicStatusState.seekBarBeingDragged = true
        viewModel.musicStatusState.seekBarDraggedFloat = fraction
    }

}
