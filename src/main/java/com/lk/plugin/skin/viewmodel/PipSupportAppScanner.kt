/*
 * Asks the host, through the plugin bridge, for apps that support picture-in-picture and replaces
 * the view model's list with them, optionally narrowed to a single navigation entry. Nothing
 * changes if the bridge is null or returns anything other than a collection.
 */
package com.lk.plugin.skin.viewmodel

import android.util.Log
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.data.PlAppData
import com.lk.plugin.skin.extensions.toGsonArrayStr

/**
 *扫描画中画支持的应用列表的业务类
 * @param sdkNavigationSel 是否只展示导航应用
 */
class PipSupportAppScanner(
    private val sdkNavigationSel: Boolean,
    private val viewModel: PluginViewModel
) {

    suspend fun scan() {
        val invokeResult = PluginContextX.unidirectionalBridge?.pluginInvoke("getPipSupportAppList")
        if (invokeResult is Collection<*>) {
            Log.d("插件", "主动向宿主获取画中画支持的应用列表：" + invokeResult.toGsonArrayStr())
            // Unchecked cast: element types are not verified here.
            val supportList = invokeResult as Collection<PlAppData>
            // With sdkNavigationSel true, only entries whose appPkg equals this exact string
            // survive, so the result may be empty.
            val outputList = if (sdkNavigationSel) {
                //只展示支持导航的应用，其他一律过滤掉
                supportList.filter { it.appPkg == "com.lk.car.cl.amap_library.fragment.NaviBasicFragment" }
            } else supportList
            // Clearing and then adding replaces the contents of the existing list.
            viewModel.pipSupportAppListState.clear()
            viewModel.pipSupportAppListState.addAll(outputList)
        }
    }
}
