/*
 * Shows a dialog that lists apps in a horizontal row, for picking one app or closing
 * picture-in-picture. The Compose content reads the state, fragment manager, view model and
 * callback that newInstance puts into the fragment before it is shown. When the picker opens, it
 * asks the view model for one of two app lists, depending on the picture-in-picture and SDK
 * navigation flags. Tapping an app either adds it through the view model or sends it to the
 * callback, depending on the state's callback flag. Every way out ends by calling state.hide() and
 * then dismissing the fragment.
 */
package com.lk.plugin.skin.androidview

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import com.lannoro.plugin.skin.res.R
import com.lk.plugin.common.DataStoreCommon
import com.lk.plugin.basics.SkinPluginDialogFragment
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.data.PlAppData
import com.lk.plugin.extensions.painterResourcePlugin
import com.lk.plugin.extensions.stringResourcePlugin
import com.lk.plugin.skin.commons.Constants
import com.lk.plugin.skin.extensions.closeBuildInIndependentPage
import com.lk.plugin.skin.states.SelectAppDropState
import com.lk.plugin.skin.viewmodel.PluginViewModel
import kotlinx.coroutines.launch

/**
 * The app picker: a dialog that shows SelectAppDrop for the given state.
 */
class DialogSelectApp : SkinPluginDialogFragment() {
    /**
     * Set only by newInstance. onViewCreated reads it, so it must be assigned before the view is
     * created, or reading it will throw.
     */
    private lateinit var state: SelectAppDropState
    /**
     * Nullable so that SelectAppDrop can skip the public-edition fragment cleanup when it has no
     * manager.
     */
    private var manager: FragmentManager? = null
    private lateinit var model: PluginViewModel
    /**
     * Defaults to a no-op, so a tap that takes the callback path does nothing more if no callback
     * was given.
     */
    private var callback: (appData: PlAppData) -> Unit = {}

    /**
     * The inflated layout must contain the ComposeView with id composeView that onViewCreated
     * looks up.
     */
    override fun getLayoutId(): Int = R.layout.dialog_select_app

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ComposeView>(R.id.composeView).setContent {
            // onDismiss only closes this fragment. Hiding the shared state is done separately
            // inside SelectAppDrop.
            SelectAppDrop(state, manager, model, callback, onDismiss = { dismiss() })
        }
    }

    companion object {
        fun newInstance(
            state: SelectAppDropState,
            fragmentManager: FragmentManager,
            model: PluginViewModel,
            callback: (appData: PlAppData) -> Unit,
        ): DialogSelectApp = DialogSelectApp().apply {
            // All four fields are assigned before show below, so they are in place by the time
            // onViewCreated runs.
            this.state = state
            this.manager = fragmentManager
            this.model = model
            this.callback = callback
            show(fragmentManager.beginTransaction(), "DialogSelectApp")
        }
    }
}

@Composable
fun SelectAppDrop(
    state: SelectAppDropState,
    manager: FragmentManager?,
    model: PluginViewModel,
    callback: (appData: PlAppData) -> Unit = {},
    onDismiss: () -> Unit,
) {
    // This effect is keyed only on picInPicSel, so a change to sdkNavigationSel alone does not
    // reload the list. For example, if both flags are false it loads the installed apps; if
    // picInPicSel is false and sdkNavigationSel is true it calls scanPicInPicSupportAppList(true).
    LaunchedEffect(key1 = state.picInPicSel, block = {
        Log.d("我的kk", "dropState.picInPicSel : " + state.picInPicSel)
        if (!state.picInPicSel && !state.sdkNavigationSel) {
            model.getInstalledAppList()
        } else {
            model.scanPicInPicSupportAppList(state.sdkNavigationSel)
        }
    })

    // Click and tap handlers launch their work in this scope, which is tied to this composition.
    val scope = rememberCoroutineScope()
    // A tap on the outer box hides the state. The constant key installs the gesture detector once
    // and never restarts it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(true) {
                detectTapGestures {
                    state.hide()
                }
            },
        contentAlignment = Alignment.TopCenter,
    ) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = Color.Black,

            ) {
            // Because the column's own detector handles taps inside the card, those taps are
            // consumed there and do not reach the outer box, so they do not hide the picker.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .pointerInput(true) {
                        detectTapGestures(
                            // 点击里面的区域，什么都不需要做
                            onTap = {

                            }
                        )
                    }
                    .padding(30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResourcePlugin(R.string.pl_please_sel_app),
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // This weighted spacer takes the leftover width in the row, which pushes the
                    // close action to the far end.
                    Spacer(modifier = Modifier.weight(1f))
                    if (state.picInPicSel) {
                        Row(
                            modifier = Modifier.clickable {
                                scope.launch {
                                    // 通知宿主关闭画中画
                                    PluginContextX.unidirectionalBridge?.pluginInvoke(
                                        "ClosePiP",
                                        state.pipFragment,
                                    )

                                    // The host is notified first in both editions. The public
                                    // edition also clears the stored PiP package and the PiP
                                    // fragment, then leaves early so the shared steps below are
                                    // not run twice.
                                    if (PluginContextX.isPublicEdition) {
                                        // 公开版画中画关闭操作
                                        DataStoreCommon.putBasicType(Constants.DSKeyPublicEditionPiPPkg, "")
                                        // The fragment cleanup needs a FragmentManager, so it is
                                        // skipped when manager is null.
                                        manager?.let { fm -> model.piPState.setPublicEditionPiPFragNull(fm) }
                                        model.piPState.isShowPicInPic = false
                                        state.hide()
                                        onDismiss()
                                        return@launch
                                    }

                                    // In the non-public edition, closing only clears the show
                                    // flag, hides the state and dismisses the dialog.
                                    model.piPState.isShowPicInPic = false
                                    state.hide()
                                    onDismiss()
                                }
                            },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Image(
                                painter = painterResourcePlugin(R.drawable.ic_picinpic_close),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(20.dp),
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = stringResourcePlugin(R.string.pl_close_pic),
                                color = Color.White,
                                fontSize = 20.sp,
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(24.dp))
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth(),
                ) {
                    // The list is chosen by picInPicSel alone on each recomposition: the
                    // PiP-capable apps when it is true, otherwise the installed apps.
                    items(if (state.picInPicSel) model.pipSupportAppListState else model.installedAppListState) { data ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                // Keyed on the item, so a slot that shows another app after the
                                // list changes hands that app to the tap handler.
                                .pointerInput(data) {
                                    detectTapGestures(
                                        // 点击
                                        onTap = {
                                            scope.launch {
                                                // When state.callback is false, the tapped app is
                                                // passed with state.plAppData to addCommonApps. When
                                                // it is true, the built-in independent page for that
                                                // package is closed before the app is handed to
                                                // callback.
                                                if (!state.callback) {
                                                    model.addCommonApps(data, state.plAppData)
                                                } else {
                                                    PluginContextX.closeBuildInIndependentPage(data.appPkg)
                                                    callback(data)
                                                }
                                                // Both branches end by hiding the state and
                                                // dismissing the dialog, so the picker closes after
                                                // any choice.
                                                state.hide()
                                                onDismiss()
                                            }
                                        },
                                    )
                                },
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // An app with no logo gets an empty 65dp box, so its label lines up
                            // with labels under real icons.
                            if (data.appLogo != null) {
                                Image(
                                    bitmap = data.appLogo!!.asImageBitmap(),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(65.dp)
                                        .clip(
                                            MaterialTheme.shapes.large,
                                        ),
                                    contentScale = ContentScale.Crop,
                                )
                            } else {
                                Spacer(modifier = Modifier.size(65.dp))
                            }
                            Spacer(modifier = Modifier.height(12.dp))
                            // The label is as wide as the icon and cut off with an ellipsis after
                            // two lines, so long names do not widen the column.
                            Text(
                                text = data.appLabel,
                                color = Color.White,
                                fontSize = 16.sp,
                                modifier = Modifier.width(65.dp),
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                            )
                        }
                        // The gap sits inside each item, so it also follows the last app in the
                        // row.
                        Spacer(modifier = Modifier.width(40.dp))
                    }
                }
            }
        }
    }
}
