/*
 * Disposable-effect result whose dispose clears the shared flag, so a loop polling it, like
 * PiPRefreshLoop, stops.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref

@JvmInline
internal value class OnDisposePiPEffect(
    private val disposeFlag: Ref.BooleanRef
) : DisposableEffectResult {
    override fun dispose() {
        disposeFlag.element = false
    }
}
