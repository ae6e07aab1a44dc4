/*
 * Builds the navigation-text block. It picks an icon, a distance string and a road description
 * from the view model: it uses naviInfoState if present, otherwise plNavigationDataState,
 * otherwise a placeholder. MainTextNavigationBox2 wraps this, splits the distance into a bare
 * number and a unit, then calls the same kind of content lambda. While the box is composed it sets
 * textNaviState.openSdkNavigation. Choosing an app in the drop-down stores its package and shows
 * the map 500 ms later. The helpers format metres and seconds, choosing localized plugin strings
 * when the locale country is CN.
 */
package com.lk.plugin.skin.composes.unis

import android.content.res.Resources
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import com.lannoro.plugin.skin.res.R
import com.lk.plugin.common.AppContextX
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.data.NaviInfo
import com.lk.plugin.data.PlNavigationData
import com.lk.plugin.skin.commons.GdWeather
import com.lk.plugin.skin.states.rememberSelectAppDropState
import com.lk.plugin.skin.viewmodel.PluginViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 提供了导航图标、下个路口描述、下个路口剩余距离
 *
 * @param enableClickEvent 是否需要点击事件
 * @param englishUnit 是否修改为英文单位
 */
@Composable
fun MainTextNavigationBox2(
    modifier: Modifier = Modifier,
    enableClickEvent: Boolean = false,
    // 如果App语言不是中文，始终转换为英文
    englishUnit: Boolean = true,
    pluginViewModel: PluginViewModel,
    content: @Composable BoxScope.(
        naviInfo: NaviInfo?,
        plNavigationData: PlNavigationData?,
        nextIcon: ImageBitmap,
        nextIntersectionDistance: String,
        nextIntersectionUnit: String,
        nextIntersectionDescription: String // 附近转向路口的名称
    ) -> Unit
) {
    MainTextNavigationBox(
        modifier = modifier,
        enableClickEvent = enableClickEvent,
        pluginViewModel = pluginViewModel
    ) { naviInfoState, plNavigationDataState, nextIcon, nextIntersectionDistance, nextIntersectionDescription ->

        val finalDistance =
            nextIntersectionDistance.replace("km", "", ignoreCase = true)
                .replace("m", "", ignoreCase = true)
                .replace("公里", "", ignoreCase = true)
                .replace("米", "", ignoreCase = true)

        
        // The unit words are stripped from the distance text before this log. "km" must be removed
        // before "m"; reversing that order would turn "1.2km" into "1.2k".
        Log.d("插件","导航下个路口的距离 - 移除单位："+finalDistance)

        // The unit is chosen only by whether the bare number has a decimal point.
        // metersTKilometers gives "1.2" for 1234 m, which gets the kilometre unit, and "850" for
        // 850 m, which gets the metre unit.
        val nextIntersectionUnit = finalDistance.navIntOrFloatReturnUnit(englishUnit)
        Log.d("MainTextNavigationBox2", "$finalDistance--$nextIntersectionUnit")

        // "2.8Km" 为暂无导航数据时的默认距离
        if (nextIntersectionDistance != "2.8Km") {
            content(
                naviInfoState,
                plNavigationDataState,
                nextIcon,
                finalDistance,
                nextIntersectionUnit,
                nextIntersectionDescription
            )
        } else {
            // The placeholder skips the locale-based unit choice, so the unit is the literal "Km"
            // even on a CN locale.
            content(
                naviInfoState,
                plNavigationDataState,
                nextIcon,
                "2.8",
                "Km",
                nextIntersectionDescription
            )
        }

    }
}



/**
 * 提供了导航图标、下个路口描述、下个路口剩余距离
 *
 * @param enableClickEvent 是否需要点击事件
 */
@Composable
fun MainTextNavigationBox(
    modifier: Modifier = Modifier,
    enableClickEvent: Boolean = false,
    pluginViewModel: PluginViewModel,
    content: @Composable BoxScope.(
        naviInfo: NaviInfo?,
        plNavigationData: PlNavigationData?,
        nextIcon: ImageBitmap,
        nextIntersectionDistance: String,
        nextIntersectionDescription: String // 附近转向路口的名称
    ) -> Unit
) {

    //选择应用抽屉弹窗状态
    val selectAppDropState = rememberSelectAppDropState()
    // The drop-down callback runs in this scope, so its delay suspends a coroutine rather than
    // blocking composition.
    val coroutineScope = rememberCoroutineScope()


    // 页面不展示后自动关闭自持的导航
    DisposableEffect(true) {
        // The key is a constant, so the flag is set once when the box enters composition.
        // onDispose clears it when the box leaves.
        pluginViewModel.textNaviState.openSdkNavigation = true
        onDispose {
            pluginViewModel.textNaviState.openSdkNavigation = false
        }
    }

    MainSelectAppDrop(
        selectAppDropState,
        pluginViewModel,
    ) {
        // The package is stored first, and showNavMap is set only after the 500 ms delay.
        coroutineScope.launch {
            Log.d("我的kk","选择需要打开的应用："+it)
            pluginViewModel.textNaviState.putSdkMapPkg(it.appPkg)
            delay(500)
            pluginViewModel.textNaviState.showNavMap = true
        }
    }

    var onModifier = modifier

    // detectTapGestures with empty handlers consumes taps and long presses on the box without
    // reacting to them.
    if (enableClickEvent) {
        // 仅消费点击和长按手势，不做其他处理
        onModifier = onModifier.pointerInput(Unit) {
            detectTapGestures(
                onLongPress = {},
                onTap = {}
            )
        }
    }
    Box(
        modifier = onModifier,
        contentAlignment = Alignment.TopStart
    ) {

        // 默认一个图标，用于更新时，没有图标可以使用
        val defaultIcon = remember {
            // The fallback bitmap is loaded once per composition through remember, not on every
            // recomposition.
            mutableStateOf(
                GdWeather.getDefaultImg(
                    R.drawable.ic_navigation_test
                )
            )
        }

        // 一个导航图标，用于保存上一次的图标
        val upIcon = remember {
            // Holds the last non-null navIconBitmap from plNavigationDataState. The naviInfoState
            // branch never reads or writes it.
            mutableStateOf<Bitmap?>(null)
        }

        val naviDataInfo = remember {
            // Branch order sets the priority: naviInfoState first, then plNavigationDataState,
            // then a placeholder of the default icon, "2.8Km" and the waiting text.
            derivedStateOf {
                if (pluginViewModel.naviInfoState != null) {
                    Triple(
                        pluginViewModel.naviInfoState!!.iconBitmap?.asImageBitmap()
                            ?: defaultIcon.value,
                        metersTKilometers(pluginViewModel.naviInfoState!!.curStepRetainDistance),
                        pluginString(R.string.pl_in) + pluginViewModel.naviInfoState!!.nextRoadName,
                    )
                } else if (pluginViewModel.plNavigationDataState != null) {
                    if (pluginViewModel.plNavigationDataState!!.navIconBitmap != null) {
                        // Remembered so that a later update with a null bitmap can still show this
                        // icon instead of the default.
                        upIcon.value = pluginViewModel.plNavigationDataState!!.navIconBitmap
                    }


                    Triple(
                        // 导航时，当前没有更新导航图标，先展示上一次的，防止显示默认图标，影响体验
                        pluginViewModel.plNavigationDataState!!.navIconBitmap?.asImageBitmap()
                            ?: upIcon.value?.asImageBitmap() ?: defaultIcon.value,
                        metersTKilometers(pluginViewModel.plNavigationDataState!!.navCurStepRetainDistance).also {
                            Log.d("插件","导航下个路口的距离："+it)
                        },
                        pluginString(R.string.pl_in) + pluginViewModel.plNavigationDataState!!.navTextDescription
                    )
                } else {
                    Triple(
                        defaultIcon.value,
                        "2.8Km",
                        pluginString(R.string.pl_wait_s_nav),
                    )
                }
            }

        }
        // The naviInfo and plNavigationData values are passed raw alongside the derived triple, so
        // content can read fields the triple leaves out.
        content(
            pluginViewModel.naviInfoState,
            pluginViewModel.plNavigationDataState,
            naviDataInfo.value.first,
            naviDataInfo.value.second,
            naviDataInfo.value.third
        )
    }
}

// 优先从插件资源读取字符串，读取失败时改用宿主资源
private fun pluginString(redId: Int): String {
    // The first lookup only tests the plugin resources. Any exception switches to the host
    // resources. The final getString is outside the try, so a failure there propagates to the
    // caller.
    var resources: Resources = PluginContextX.pluginResources
    try {
        resources.getString(redId)
    } catch (e: Exception) {
        resources = PluginContextX.hostResources
    }
    return resources.getString(redId)
}


/**
 * 根据数值是否含小数点返回单位
 */
fun String.navIntOrFloatReturnUnit(onlyEnglish: Boolean = false): String {
    // Only the country is checked: a zh locale with country TW gives false, and an English locale
    // with country CN gives true.
    val isCn = AppContextX.application.resources.configuration.locale.country == "CN"
    return if (this.contains(".")) {
        // When onlyEnglish is false, the localized plugin string is used whatever the locale.
        if (!onlyEnglish || isCn) pluginString(R.string.pl_kilometer) else "Km"
    } else {
        if (!onlyEnglish || isCn) pluginString(R.string.pl_text_nav_m) else "m"
    }
}

/**
 * 米转公里，单位
 */
fun Float.navMetersTKilometersOnlyUnitExt(onlyEnglish: Boolean = true): String {
    val isCn = AppContextX.application.resources.configuration.locale.country == "CN"
    // toInt truncates, so 999.9 becomes 999 and still counts as metres.
    return if (this.toInt() < 1000) {
        if (!onlyEnglish || isCn) "米" else "m"
    } else {
        if (!onlyEnglish || isCn) "公里" else "Km"
    }
}

/**
 * 米转公里，数字
 */
fun Float.navMetersTKilometersOnlyNumberExt(): String {
    val meters = this.toInt()
    // Below 1000 the value is returned as whole metres, for example 850.7 → "850".
    return if (meters < 1000) {
        meters.toString()
    } else {
        // The result is cut to one decimal, not rounded: 1999 → 1.999 → "1.9", 2500 → "2.5", and
        // 1000 → "1.0".
        val kilometersDouble = meters / 1000f
        val result = kilometersDouble.toString()
        val index = result.indexOf('.')
        if (index != -1) {
            // 保留一位小数
            result.substring(0, index + 2)
        } else {
            result
        }
    }
}

/**
 * 米转公里，并，拿到单位
 */
fun Float.navMetersTKilometers(): String = metersTKilometers(this)

/**
 * The number and unit are joined with no space, for example 850f → "850m" (non-CN) or "850米" (CN).
 * The unit call passes true, so non-CN locales get English units.
 */
fun metersTKilometers(distance: Float): String =
    distance.navMetersTKilometersOnlyNumberExt() + distance.navMetersTKilometersOnlyUnitExt(true)

/**
 * 导航剩余时间转换
 */
fun Int.navSecondToTimeExt(): String = navSecondToTime(this)

fun navSecondToTime(second: Int): String {
    // For example, 3725 gives hours 1, minutes 2 (125 / 60) and seconds 5.
    val hours = second / 3600 // 小时
    val minutes = (second % 3600) / 60 // 分钟
    val secondsRemaining = second % 60 // 剩余秒数
    val isCn = AppContextX.application.resources.configuration.locale.country == "CN"

    // Only the largest non-zero unit and the one below it are shown. 3725 → "1H2Min", so the
    // seconds are dropped, and 45 → "45S".
    return when {
        // Unlike the distance helpers there is no English-only switch: non-CN locales get the
        // fixed suffixes "H", "Min" and "S".
        hours > 0 -> "$hours" + (if (isCn) pluginString(R.string.pl_hour) else "H") + "$minutes" + (if (isCn) pluginString(R.string.pl_minute) else "Min")
        minutes > 0 -> "$minutes" + (if (isCn) pluginString(R.string.pl_minute) else "Min")
        else -> "$secondsRemaining" + (if (isCn) pluginString(R.string.pl_second) else "S")
    }
}
