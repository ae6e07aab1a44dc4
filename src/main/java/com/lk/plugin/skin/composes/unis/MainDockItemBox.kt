/*
 * Wraps dock content in a Box that reacts to taps and long presses on one app slot. The slot's app
 * comes from pluginViewModel.commonAppListState at index when index is not -1, and otherwise from
 * data. A long press shows the select-app drop for that app. A tap opens the app through
 * startPage. On an empty slot, a tap either shows the drop or removes the last common app,
 * depending on addOrRemove. MainDockText draws a centered, single-line, ellipsized label.
 */
package com.lk.plugin.skin.composes.unis

import android.util.Log
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lk.plugin.common.ClsNameConstants
import com.lk.plugin.data.PlAppData
import com.lk.plugin.interfaces.SkinPluginStartPageCallback
import com.lk.plugin.skin.states.rememberSelectAppDropState
import com.lk.plugin.skin.viewmodel.PluginViewModel

/**
 * Values for addOrRemove; DockNone has no branch in the tap handler, so tapping an empty DockNone
 * slot does nothing.
 */
const val DockAdd = 1
const val DockRemove = 2
const val DockNone = 3

/**
 * addOrRemove：添加图标填 DockAdd，删除图标填 DockRemove，不是添加、不是删除填 DockNone
 */
@Composable
fun MainDockItemBox(
    modifier: Modifier = Modifier,
    addOrRemove: Int,
    data: PlAppData?,
    index: Int =-1,
    startPage: SkinPluginStartPageCallback,
    pluginViewModel: PluginViewModel,
    content: @Composable BoxScope.() -> Unit
) {
    // The gesture handlers below call show on this same state, which is also passed to
    // MainSelectAppDrop.
    val state = rememberSelectAppDropState()

    MainSelectAppDrop(state, pluginViewModel)

    Box(
        modifier = modifier.pointerInput(data, addOrRemove, index) {
            detectTapGestures(onLongPress = {
                val appData = if (index != -1)
                    try { pluginViewModel.commonAppListState[index] } catch (e:Exception) {
                        // A failed lookup, such as index 5 in a 3-item list, gives null, so the
                        // long press does nothing.
                        null
                    }
                else data
                appData?.let { app ->
                    // 判断是否在过滤列表里
                    val isFiltered = ClsNameConstants.dockLongPressFilterFragList.contains(app.appPkg)

                    // 如果是过滤对象 → 必须有 logo；否则 → 不限制
                    if (!isFiltered || (isFiltered && app.appLogo!= null)) {
                        // A filtered package with a null appLogo never opens the drop; an
                        // unfiltered one always can.
                        state.show(app)
                    }
                }
            }, onTap = {

                val appData = if (index != -1)
                    try { pluginViewModel.commonAppListState[index] } catch (e:Exception) {
                        null
                    }
                else data
                Log.d("插件","要点击的Item: "+appData.toString())
                appData?.let {
                    // Packages in localFragmentList open as in-app fragments; all other packages
                    // open as external activities.
                    if(ClsNameConstants.localFragmentList.contains(it.appPkg)){
                        startPage.startFragmentThroughActivityPage(it.appPkg)
                    }else{
                        startPage.startExternalActivityPageV2(it)
                    }
                }?: kotlin.run {
                    // Reached only when no app was resolved.
                    when(addOrRemove){
                        DockAdd -> state.show()
                        DockRemove -> pluginViewModel.removeLastCommonApp()
                    }
                }

            })
        },
        contentAlignment = Alignment.TopStart,
        content = content
    )
}

@Composable
fun MainDockText(
    label: String,
    modifier: Modifier = Modifier.widthIn(max = 80.dp),
    color: Color = Color.White,
    fontSize: TextUnit = 15.sp
) {
    Text(
        text = label,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
