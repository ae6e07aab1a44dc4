package com.lk.plugin.common

import android.content.Context
import android.content.res.Resources
import com.lk.plugin.interfaces.MusicControlListener
import com.lk.plugin.interfaces.OtherInformationCallback
import com.lk.plugin.interfaces.UnidirectionalBridge

/**
 * What the host hands the plug-in: its application, both sets of resources, the music control and
 * the bridge; and the callback the plug-in registers for the host.
 */
object PluginContextX {
    lateinit var application: Context
    lateinit var hostResources: Resources
    lateinit var pluginResources: Resources
    var skinPluginMusicControl: MusicControlListener? = null
    var unidirectionalBridge: UnidirectionalBridge? = null
    var otherInformationCallback: OtherInformationCallback? = null

    val isPublicEdition: Boolean
        get() = AppContextX.isPublicEdition
}
