package com.lk.plugin.interfaces

import com.lk.plugin.data.NaviInfo
import com.lk.plugin.data.PlLocationData
import com.lk.plugin.data.PlNavigationData

/**
 * Registered by the plug-in in PluginContextX; the host calls it with its location, navigation
 * guidance and commands.
 */
interface OtherInformationCallback {
    fun onLocation(plLocationData: PlLocationData)
    fun onNavigationInfo(naviInfo: NaviInfo?, plNavigationData: PlNavigationData?)
    fun hostInvoke(doWhat: String, vararg param: Any?): Any?
}
