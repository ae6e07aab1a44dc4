/*
 * Returned from a DisposableEffect, so that leaving composition removes the given observer from
 * the owner's lifecycle.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class PublicEditionDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: PublicEditionLifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }

}
