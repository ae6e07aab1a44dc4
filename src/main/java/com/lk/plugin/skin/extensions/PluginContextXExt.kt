/*
 * Extensions on PluginContextX that ask the host to act, mostly by passing a command name and an
 * optional argument array to unidirectionalBridge.pluginInvoke. With a null bridge, most of these
 * calls do nothing. isInteralProduct casts the reply straight to Boolean, so it needs a bridge
 * that answers with a Boolean. Refreshing common apps goes through an application broadcast
 * instead.
 */
package com.lk.plugin.skin.extensions

import android.content.Intent
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.data.PlAppData

suspend fun PluginContextX.chooseWallpaper(){
  unidirectionalBridge?.pluginInvoke("ChooseWallpaper")
}

suspend fun PluginContextX.openFloatingWindow(skin:String,isShowWeather:Boolean=true) {
  // The arguments travel as one positional array, with the skin first and the weather flag second.
  val arr = arrayOf(skin,isShowWeather)
  unidirectionalBridge?.pluginInvoke("OpenFloatingWindow", arr)
}

suspend fun PluginContextX.getInstalledAppListByHost():List<PlAppData>{
  // Any reply that is not a List, including one from a null bridge, yields an empty list, and the
  // element types are not checked.
  return unidirectionalBridge?.pluginInvoke("getInstalledAppList") as? List<PlAppData>?: emptyList()
}

suspend fun PluginContextX.isInteralProduct():Boolean{
  return unidirectionalBridge?.pluginInvoke("getIsInternational") as Boolean
}

/**
 * 通知宿主，刷新常用app管理界面列表
 */
fun PluginContextX.notifyHostRefreshCommonApps(){
  // This is a plain broadcast rather than a bridge call, so the function is not suspend.
  application.sendBroadcast(Intent("com.skin.vis.refresh.common.apps"))
}
/**
 * 通知宿主，关闭指定包名的内建界面
 */
suspend fun PluginContextX.closeBuildInIndependentPage(pkg:String){
  unidirectionalBridge?.pluginInvoke("CloseBuildInIndependentPage",arrayOf(pkg))
}

suspend fun PluginContextX.openWeatherActivity() {
  unidirectionalBridge?.pluginInvoke("OpenWeatherActivity")
}
