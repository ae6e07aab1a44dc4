/*
 * Broadcast actions: RECV is sent by BroadcastTransmitter, and SEND is received by
 * BroadcastCommon.
 */
package com.lk.plugin.skin.commons

const val LannoroAutoNaviBroadcastRecv = "LANNORO_AUTONAVI_BROADCAST_RECV"
const val LannoroAutoNaviBroadcastSend = "LANNORO_AUTONAVI_BROADCAST_SEND"
