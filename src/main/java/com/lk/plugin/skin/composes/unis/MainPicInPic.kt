/*
 * Draws a picture-in-picture area that picks one of three views from the flags in
 * pluginViewModel.piPState: a public-edition view, a special-edition view, or a caller-supplied
 * fallback slot. On entering composition it runs PiPOpenLambda with the app-drop state, and it
 * starts PiPRefreshLoop, which writes into picInPicScale. After layout it reports its bounds
 * through SetPiPViewRectAction. Both edition views inflate an Android layout and then attach a
 * fragment through the FragmentManager. The fallback branch removes those fragments before it
 * hands open and minimize actions to notShowPicInPic.
 */
package com.lk.plugin.skin.composes.unis

import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.extensions.painterResourcePlugin
import com.lk.plugin.interfaces.SkinPluginStartPageCallback
import com.lk.plugin.skin.states.SelectAppDropState
import com.lk.plugin.skin.states.rememberSelectAppDropState
import com.lk.plugin.skin.viewmodel.PluginViewModel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 *
 * 画中画
 *
 */

@Composable
fun MainPicInPic(
    modifier: Modifier = Modifier,
    forceDarkTheme: Boolean = false,
    fm: FragmentManager,
    pluginViewModel: PluginViewModel,
    skinPluginStartPage: SkinPluginStartPageCallback? = null,
    notShowPicInPic: @Composable BoxScope.(openAction: () -> Unit, minimizedAction: () -> Unit) -> Unit =
        {
                openAction, minimizedAction ->

            ClickContainer(
                openAction = openAction,
                minimizedAction = minimizedAction
            )

        }

) {

    val selectAppDropState = rememberSelectAppDropState()

    val scope = rememberCoroutineScope()

    // Starts at 1.dp. The same state object goes to PiPRefreshLoop and to TranslatePiPLayer, so
    // whatever the loop writes here reaches the graphics layer of the 1dp box below.
    val picInPicScale = remember { mutableStateOf(1.dp) }


    // The key is a constant, so this runs once each time the composable enters composition and is
    // not restarted when it recomposes.
    LaunchedEffect(true){

        scope.launch {

            PiPOpenLambda(selectAppDropState).invoke(pluginViewModel)

        }

    }



    // isCreate 在退出组合时置为 false
    DisposableEffect(Unit) {

        // A mutable box is needed so that the launched loop and the dispose result share one flag.
        // A plain local Boolean could not be changed after capture.
        val isCreate = Ref.BooleanRef().apply { element = true }


        scope.launch {

            PiPRefreshLoop(isCreate).invoke(picInPicScale)

        }


        // This must stay the last expression, because a DisposableEffect block has to return a
        // DisposableEffectResult.
        OnDisposePiPEffect(isCreate)
    }



    // This is composed in every branch below. The package the user picks is passed to
    // OpenPiPAppAction in its own coroutine.
    MainSelectAppDrop(
        dropState = selectAppDropState,
        pluginViewModel = pluginViewModel,
        manager  =  fm,
    ) { currentPkg ->

        scope.launch {

             OpenPiPAppAction(currentPkg)()

        }

    }



    // The positioning callback can fire again whenever the layout moves. Each call launches a new
    // coroutine carrying both the parent-relative and root-relative rectangles.
    BoxWithConstraints(modifier = modifier
        .onGloballyPositioned {

            val localInParent = it.boundsInParent() // 在布局内的坐标

            val localInRoot = it.boundsInRoot() // 在App 屏幕内的坐标

            Log.d("插件(旧)", "画中画位置：$localInParent")

            scope.launch {

                SetPiPViewRectAction(localInParent, localInRoot)()

            }
        }) {

        Box(modifier = Modifier
            .size(1.dp)
            .graphicsLayer(TranslatePiPLayer(picInPicScale)))





        // Both conditions must hold. When isShowPublicEditionPicInPic is true but this is not the
        // public edition, control falls through to the isShowPicInPic check.
        if (pluginViewModel.piPState.isShowPublicEditionPicInPic && PluginContextX.isPublicEdition) {

            PiPPublicEdition(pluginViewModel,fm,forceDarkTheme,selectAppDropState)

        } else if (pluginViewModel.piPState.isShowPicInPic) {

            PiPSpecialEdition(pluginViewModel,fm)

        } else {

            // The fragment references stay in piPState after removal, so these removals are issued
            // again on every recomposition of this branch. commitAllowingStateLoss lets the commit
            // go through even after the host state is saved.
            pluginViewModel.piPState.picInPicFrag?.let { picInPicFrag ->
                try {
                    fm.beginTransaction().remove(picInPicFrag)
                        .commitAllowingStateLoss()
                } catch (e: Exception) {
                }
            }
            pluginViewModel.piPState.publicEditionPiPFrag?.let { publicEditionPiPFrag ->
                try {
                    fm.beginTransaction().remove(publicEditionPiPFrag)
                        .commitAllowingStateLoss()
                } catch (e: Exception) {
                }
            }

            // Both actions are rebuilt on each recomposition, and they capture the current scope
            // and view model.
            val openAction =  SelectAppLaunch(scope,pluginViewModel,skinPluginStartPage,selectAppDropState)

            val minimizedAction = YunLianLaunch(scope,pluginViewModel,skinPluginStartPage)

            this.notShowPicInPic(openAction, minimizedAction)

        }

    }
}


/**
 *
 * 公版的画中画
 *
 */
@Composable
private fun PiPPublicEdition(
    pluginViewModel: PluginViewModel,
    fm: FragmentManager,
    forceDarkTheme: Boolean,
    selectAppDropState: SelectAppDropState,
){

    val scope = rememberCoroutineScope()

    val lifecycleOwner = LocalLifecycleOwner.current


    // The observer stays registered only while this view is in composition. The lifecycle owner
    // and the observer are handed to PublicEditionDisposable as the effect result.
    DisposableEffect(Unit) {

        val observer = PublicEditionLifecycleObserver(pluginViewModel,fm)

        lifecycleOwner.lifecycle.addObserver(observer)

        PublicEditionDisposable(lifecycleOwner, observer)
    }

    Box(contentAlignment = Alignment.TopStart){
        // The trailing block is AndroidView's update callback. It runs after inflation and may run
        // again. Each run launches a fresh fragment load and overwrites publicEditionPiPFrag,
        // which is the reference MainPicInPic removes later.
        AndroidView(
            factory = {
                LayoutInflater.from(it).inflate(
                    com.lannoro.plugin.skin.res.R.layout.full_activity_pip_view, null
                ) as LinearLayout
            },
            modifier = Modifier.fillMaxSize()
        ){
            Log.d("PiPInfo - 公版画中画", "LinearLayout内")

            scope.launch {
                try {

                    pluginViewModel.piPState.publicEditionPiPFrag = PublicEditionFragmentLoader(fm).load()

                } catch (e: Exception) {
                    Log.e("插件", "打开画中画失败")
                }
            }
        }


        // The full-screen button appears only in the public edition, and only while fullScreen is
        // false. A click runs PublicEditionDropCheck in a coroutine.
        if (PluginContextX.isPublicEdition && !pluginViewModel.piPState.fullScreen) {
            Image(
                painter = painterResourcePlugin(com.lannoro.plugin.skin.res.R.drawable.ic_map_full_screen),
                contentDescription = "",
                modifier = Modifier
                    .size(35.dp)
                    .align(Alignment.BottomEnd)
                    .clickable {

                        scope.launch {

                            PublicEditionDropCheck(selectAppDropState).check()

                        }

                    }
            )
        }
    }
}



/**
 *
 * 特版画中画
 *
 */
@Composable
private fun PiPSpecialEdition(
    pluginViewModel: PluginViewModel,
    fm: FragmentManager,
){
    // The fragment class is created by name through reflection, stored in piPState, and placed
    // into the android.R.id.candidatesArea container with replace. A missing class, a failed cast
    // or a rejected commit is only logged.
    AndroidView(
        factory = {
            LayoutInflater.from(it).inflate(com.lannoro.plugin.skin.res.R.layout.skin_activity_single_pip, null) as LinearLayout
        },
        modifier = Modifier.fillMaxSize()
    ) {
        try {

            Log.d("插件 - 画中画", "LinearLayout内")

            pluginViewModel.piPState.picInPicFrag =
                Class.forName("com.lannoro.auto.business.dact.SinglePipFragment").newInstance() as Fragment
            Log.d("插件 - 画中画", "fragment ${pluginViewModel.piPState.picInPicFrag}")
            fm.beginTransaction()
                .replace(android.R.id.candidatesArea, pluginViewModel.piPState.picInPicFrag!!).commit()
        } catch (e: Exception) {
            Log.e("插件", "打开画中画失败")
        }
    }
}


/**
 * 未显示画中画时的点击区域：点击打开选择，长按最小化
 */
@Composable
fun BoxScope.ClickContainer(openAction: () -> Unit, minimizedAction: () -> Unit) {
    // matchParentSize makes this box the size of the enclosing Box without changing that Box's own
    // measured size. The constant pointerInput key keeps the gesture detector from restarting on
    // recomposition.
    Box(
        modifier = Modifier
            .matchParentSize()
            .pointerInput(true) {
                detectTapGestures(onLongPress = { minimizedAction() }, onTap = { openAction() })
            },
        contentAlignment = Alignment.Center
    ) {
        Image(painter = painterResourcePlugin(com.lk.plugin.skin.R.drawable.ic_pic_in_pic), contentDescription = "")
    }
}
