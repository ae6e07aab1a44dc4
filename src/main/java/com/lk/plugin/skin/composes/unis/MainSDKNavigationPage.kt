/*
 * Shows an SDK navigation fragment inside Compose and slides it in and out by the view model's
 * showNavMap flag. That flag drives both the spring offset and the back handler, so clearing it on
 * back hides the panel and releases the back key. The fragment is put, through the given
 * FragmentManager, into a FrameLayout hosted by AndroidView.
 */
package com.lk.plugin.skin.composes.unis

import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.appcompat.R
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentManager
import com.lk.plugin.skin.commons.BroadcastTransmitter
import com.lk.plugin.skin.viewmodel.PluginViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun MainSDKNavigationPage(
    modifier: Modifier = Modifier,
    fm: FragmentManager,
    pluginViewModel: PluginViewModel,
) {
    val scope = rememberCoroutineScope()
    val localDensity = LocalDensity.current
    // The offset is 0 while the map shows and 800 dp in pixels otherwise (2400 px at density 3),
    // pushing the panel down by that much; the spring animates between the two.
    val animTranslationY by animateFloatAsState(
        targetValue = if (pluginViewModel.textNaviState.showNavMap) 0f else localDensity.run { 800.dp.toPx() },
        animationSpec = spring(stiffness = Spring.StiffnessMediumLow),
        label = ""
    )

    // Back is taken only while the map shows, and hides it.
    BackHandler(enabled = pluginViewModel.textNaviState.showNavMap) {
        if (pluginViewModel.textNaviState.showNavMap) {
            pluginViewModel.textNaviState.showNavMap = false
        }
    }

    // Nothing is composed while sdkMapPkg is empty, so no fragment transaction runs then.
    if (pluginViewModel.textNaviState.sdkMapPkg != "") {
        Box(
            modifier = modifier.graphicsLayer {
                // The offset is read inside the layer block, so its changes move the layer without
                // re-laying out the box.
                translationY = animTranslationY
            },
            contentAlignment = Alignment.TopStart
        ) {
            AndroidView(
                factory = { context ->
                    FrameLayout(context).apply {
                        // The container takes this resource id so the replace call below can
                        // target it by that same id.
                        id = R.id.action_bar_title
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = { view ->
                    fm.beginTransaction().replace(
                        R.id.action_bar_title,
                        pluginViewModel.textNaviState.getSdkNavFrag()
                    ).commit()

                    scope.launch {
                        // Each update run replaces the fragment and launches its own send;
                        // commit() is asynchronous, and the broadcast goes out one second later.
                        delay(1000)
                        BroadcastTransmitter.sendSDKMapIsHomeBtn(true)
                    }
                }
            )
        }
    }
}
