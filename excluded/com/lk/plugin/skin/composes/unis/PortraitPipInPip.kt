/*
 * Hosts another app's screen as a fragment inside a portrait picture-in-picture slot, and lets the
 * user pick which app goes there. PortraitMainPicInPic picks one of three branches. It shows the
 * public-edition fragment or the special-edition fragment, or it removes any leftover fragment and
 * draws a fallback composable that opens the app picker. One SelectAppDropState is shared by the
 * flow collector, the fallback click handler and the full-screen button. Both fragment branches
 * create a LinearLayout whose id is android.R.id.candidatesArea and replace that container through
 * the given FragmentManager.
 */
package com.lk.plugin.skin.composes.unis

import android.util.Log
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lannoro.plugin.skin.res.R
import com.lk.plugin.common.DataStoreCommon
import com.gq.basic.common.ToastCommon
import com.lk.plugin.common.ClsNameConstants
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.data.PlAppData
import com.lk.plugin.extensions.painterResourcePlugin
import com.lk.plugin.interfaces.SkinPluginStartPageCallback
import com.lk.plugin.skin.commons.Constants
import com.lk.plugin.skin.extensions.closeBuildInIndependentPage
import com.lk.plugin.skin.states.SelectAppDropState
import com.lk.plugin.skin.states.rememberSelectAppDropState
import com.lk.plugin.skin.viewmodel.PluginViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Saves the picked app under a DataStore key that depends on the edition, and keeps a 1dp box
 * moving once a second so the slot keeps redrawing.
 */
@Composable
fun PortraitMainPicInPic(
    modifier: Modifier = Modifier,
    forceDarkTheme: Boolean = false,
    fm: FragmentManager,
    pluginViewModel: PluginViewModel,
    skinPluginStartPage: SkinPluginStartPageCallback? = null,
    notShowPicInPic: @Composable (BoxScope.(onClick: () -> Unit, onLongClick: () -> Unit) -> Unit) = { onClick, onLongClick ->
        PortraitMainPicInPicComComposable().Compose(this, onClick, onLongClick, false)
    }
) {
    val dropState = rememberSelectAppDropState()
    val coroutineScope = rememberCoroutineScope()

    var picinpic by remember {
        mutableStateOf(1.dp)
    }
    // The collector is launched in the remembered scope, so it lives until the composable leaves
    // the composition. Each emission of openSelectPiPFlow opens the picker with closePiP set and
    // the current fragment as packageName.
    LaunchedEffect(true) {
        coroutineScope.launch {
            pluginViewModel.openSelectPiPFlow.collect {
                dropState.show(
                    closePiP = true,
                    packageName = pluginViewModel.piPState.picInPicFrag
                )
            }
        }
    }

    DisposableEffect(Unit) {
        var isAlive = true
        coroutineScope.launch {
            if (!isAlive) return@launch
            // The first shift comes after one second. isAlive is checked before each delay so the
            // loop stops once onDispose runs.
            delay(1000)
            while (true) {
                picinpic += 1.dp
                // Starting at 1dp the value grows by 1dp a second. Once 400dp becomes 401dp it is
                // over the limit and resets to 0dp, so the offset stays between 0dp and 400dp.
                if (picinpic > 400.dp) picinpic = 0.dp
                Log.d("插件", "刷新画中画，防止卡住")
                if (!isAlive) return@launch
                delay(1000)
            }
        }
        onDispose {
            isAlive = false
        }
    }


    MainSelectAppDrop(dropState, pluginViewModel, fm, { appData ->
        coroutineScope.launch {
            Log.d("我的kk", "选择需要打开的应用：$appData")
            // The public edition stores only the package name. Other editions need a launch
            // activity and store "package/activity", for example "a.b/a.b.Main".
            if (PluginContextX.isPublicEdition) {
                DataStoreCommon.putBasicType(Constants.DSKeyPublicEditionPiPPkg, appData.appPkg)
            } else {
                // An app with no launch activity class cannot be hosted, so a toast is shown and
                // nothing is saved.
                if (appData.startActivityClassName.isBlank()) {
                    val redId = R.string.pl_not_support_pic
                    // 插件资源取不到时改用宿主资源
                    var resources = PluginContextX.pluginResources
                    // Reading the string once tests whether plugin resources can resolve this id.
                    // If that throws, host resources are used for the toast.
                    try {
                        resources.getString(redId)
                    } catch (e: Exception) {
                        resources = PluginContextX.hostResources
                    }
                    return@launch ToastCommon.showCenterToast(resources.getString(redId))
                }
                DataStoreCommon.putBasicType(
                    ClsNameConstants.DataStoreKey.selectedPicInPicPackage,
                    appData.appPkg + "/" + appData.startActivityClassName
                )
            }
        }
    })
    BoxWithConstraints(
        modifier = modifier
    ) {
        // 1dp 的视图随 picinpic 平移，使画中画持续刷新
        Box(
            modifier = Modifier
                .size(1.dp)
                .graphicsLayer {
                    // The dp number is used directly as a pixel translation.
                    translationX = picinpic.value
                })
        // The public-edition check comes first, so it wins when both show flags are set.
        if (pluginViewModel.piPState.isShowPublicEditionPicInPic && PluginContextX.isPublicEdition) {
            PiPPublicEdition(pluginViewModel, fm, forceDarkTheme, dropState)
        } else if (pluginViewModel.piPState.isShowPicInPic) {
            PiPSpecialEdition(pluginViewModel, fm)
        } else {
            // With no picture-in-picture shown, any stored fragment is removed on each
            // recomposition. Failures are swallowed.
            val picInPicFrag = pluginViewModel.piPState.picInPicFrag
            if (picInPicFrag != null) {
                try {
                    fm.beginTransaction().remove(picInPicFrag).commitAllowingStateLoss()
                } catch (ignore: Exception) {
                }
            }
            // On YunLianOs a click or long click goes to the start-page callback. Elsewhere a
            // click opens the picker and a long click does nothing.
            notShowPicInPic(this, {
                if (pluginViewModel.isYunLianOs()) {
                    skinPluginStartPage?.onClick(ClsNameConstants.ClickType.ClickOpenMap)
                } else {
                    coroutineScope.launch {
                        dropState.show(
                            closePiP = true,
                            packageName = pluginViewModel.piPState.picInPicFrag
                        )
                    }
                }
            }, {
                if (pluginViewModel.isYunLianOs()) {
                    skinPluginStartPage?.onLongClick(ClsNameConstants.LongClickType.LongClickChooseMap)
                }
            })
        }
    }
}

/**
 * Hosts the fragment that piPState returns and draws a full-screen button that opens the picker.
 */
@Composable
private fun PiPPublicEdition(
    pluginViewModel: PluginViewModel,
    fm: FragmentManager,
    forceDarkTheme: Boolean,
    dropState: SelectAppDropState
) {
    val coroutineScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // When the lifecycle owner is destroyed, piPState clears its public-edition fragment through
    // fm. The observer is removed on dispose so it cannot outlive this composable.
    DisposableEffect(Unit) {
        val observer = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                Log.d("插件", "PiPState.onDestroy")
                pluginViewModel.piPState.setPublicEditionPiPFragNull(fm)
                super.onDestroy(owner)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        AndroidView(
            factory = {
                LinearLayout(it).apply {
                    id = android.R.id.candidatesArea
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = {
                Log.d("插件 - 画中画", "LinearLayout内")
                coroutineScope.launch {
                    try {
                        // update can run again on recomposition. Each run fetches the fragment,
                        // closes any independent page with the same class name, and then replaces
                        // the container. Any failure is only logged.
                        val obj = pluginViewModel.piPState.getPublicEditionPiPFragV2()
                        val className = obj.javaClass.name
                        PluginContextX.closeBuildInIndependentPage(className)
                        fm.beginTransaction().replace(android.R.id.candidatesArea, obj)
                            .commit()
                    } catch (e: Exception) {
                        Log.e("插件", "打开画中画失败")
                    }
                }
            }
        )
        // The button shows only in the public edition and only while not already full screen.
        // Tapping it asks the picker for full screen with closePiP set.
        if (PluginContextX.isPublicEdition && !pluginViewModel.piPState.fullScreen) {
            Image(
                painter = painterResourcePlugin(R.drawable.ic_map_full_screen),
                contentDescription = "",
                modifier = Modifier
                    .size(35.dp)
                    .align(Alignment.BottomEnd)
                    .clickable {
                        dropState.show(fullScreen = true, closePiP = true)
                    })
        }
    }
}

/**
 * Hosts a fragment loaded by class name in the same container id, and records it in piPState.
 */
@Composable
private fun PiPSpecialEdition(
    pluginViewModel: PluginViewModel,
    fm: FragmentManager,
) {
    AndroidView(
        factory = {
            LinearLayout(it).apply {
                id = android.R.id.candidatesArea
            }
        },
        modifier = Modifier.fillMaxSize(),
        update = {
            try {
                Log.d("插件 - 画中画", "LinearLayout内")
                // newInstance needs a public no-argument constructor. Storing the instance in
                // piPState.picInPicFrag lets PortraitMainPicInPic remove it later when neither
                // picture-in-picture mode is shown.
                pluginViewModel.piPState.picInPicFrag =
                    Class.forName("com.lk.car.el.ui.fragments.homepage.ThirdPartyAppOpenFragment")
                        .newInstance() as Fragment
                fm.beginTransaction()
                    .replace(
                        android.R.id.candidatesArea,
                        pluginViewModel.piPState.picInPicFrag!!
                    ).commit()
            } catch (e: Exception) {
                // A missing class or a failed transaction is logged here and leaves the container
                // empty.
                Log.e("插件", "打开画中画失败")
            }
        }
    )
}
