/*
 * Each call returns a new MutableSharedFlow of strings with no replay and no extra buffer.
 */
package com.lk.plugin.skin.viewmodel

import kotlinx.coroutines.flow.MutableSharedFlow

object BuiltInPageFlowProvider : () -> MutableSharedFlow<String> {
    override fun invoke(): MutableSharedFlow<String> {
        return MutableSharedFlow()
    }
}
