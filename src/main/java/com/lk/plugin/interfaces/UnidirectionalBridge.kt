package com.lk.plugin.interfaces

/**
 * The host's entry point for the plug-in's requests, called by name; implemented by the host.
 */
interface UnidirectionalBridge {
    suspend fun pluginInvoke(name: String, vararg params: Any?): Any?
}
