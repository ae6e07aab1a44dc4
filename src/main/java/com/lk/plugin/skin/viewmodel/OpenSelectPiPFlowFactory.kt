/*
 * Lambda that creates a new MutableSharedFlow<Int> each time it is invoked.
 */
package com.lk.plugin.skin.viewmodel

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Default settings give no replay and no buffer: emit suspends until subscribers take the value,
 * and the value is dropped when there are no subscribers.
 */
val OpenSelectPiPFlowFactory = {
    MutableSharedFlow<Int>()
}
