package com.lk.plugin.skin.extensions

/**
 * 单向通道 - 关闭 pip
 */
const val UnidirectionalBridgeClosePiP = "ClosePiP"
