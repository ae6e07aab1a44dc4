/*
 * Shows a tappable box whose icon and label can be replaced by an app the user picks. When
 * onLongPress returns false, a long press opens the app picker. A picked app has its logo saved
 * locally and is then stored as JSON in DataStore under the given key. A collector reads that
 * entry back into plAppData. Once set, the stored app replaces the icon and label, and a tap
 * launches it instead of calling onClick.
 */
package com.lk.plugin.skin.composes.unis

import android.graphics.BitmapFactory
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lk.plugin.common.AppContextX
import com.lk.plugin.common.DataStoreCommon
import com.lk.plugin.common.GsonCommon
import com.lk.plugin.data.PlAppData
import com.lk.plugin.interfaces.SkinPluginStartPageCallback
import com.lk.plugin.skin.states.rememberSelectAppDropState
import com.lk.plugin.skin.viewmodel.PluginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.map

@Composable
fun MainSingleBtnReplaceBox(
    modifier: Modifier = Modifier,
    key: String,
    icon: ImageBitmap,
    label: String = "",
    startPage: SkinPluginStartPageCallback,
    pluginViewModel: PluginViewModel,
    onClick: () -> Unit,
    onLongPress: () -> Boolean,
    content: @Composable BoxScope.(icon: ImageBitmap, label: String) -> Unit,
) {
    val selectState = rememberSelectAppDropState()
    // Null until a stored entry has been read; while null, the box uses the passed icon and label
    // and a tap calls onClick.
    val plAppData = remember { mutableStateOf<PlAppData?>(null) }
    val coroutineScope = rememberCoroutineScope()
    // Remembered without keys, so it is built only from the key of the first composition.
    val dataKey = remember { mutableStateOf(stringPreferencesKey(key)) }
    MainSelectAppDrop(
        dropState = selectState,
        pluginViewModel = pluginViewModel,
        callback = { item ->
            coroutineScope.launch {
                // For example, package "a.b" with activity "a.b.Main" gives the logo key
                // "a.b_a.b.Main".
                val logoKey = item.appPkg + "_" + item.startActivityClassName
                val icon = item.appLogo
                // The saved logo path is set on the item before it is stored, so the persisted
                // entity carries the file the box later decodes.
                item.appLogoLocalPath = pluginViewModel.saveAppLogo(
                    logoKey, icon
                )
                DataStoreCommon.putEntity(
                    dataKey.value, item
                )
            }
        },
    )

    // Keyed on a constant, so it starts once and collects for as long as the box stays composed.
    // Each DataStore change, including the write after a pick, re-emits here. A missing entry
    // yields a null JSON string, which Gson turns into null.
    LaunchedEffect(key1 = true) {
        with(DataStoreCommon.getDataStore(AppContextX.application)) {
            data.map {
                it.get(dataKey.value)
            }.collect { json ->
                val appData = GsonCommon.gson.fromJson(json, PlAppData::class.java)
                // The Compose state is written on the main dispatcher.
                withContext(Dispatchers.Main) {
                    plAppData.value = appData
                }
            }
        }
    }
    Box(
        modifier = modifier
            .pointerInput(true) {
                detectTapGestures(
                    onLongPress = {
                        val result = onLongPress()
                        if (!result)
                            selectState.show(
                                callback = true,
                            )
                    },
                    onTap = {
                        plAppData.value?.let {
                            // Opens the stored app's page.
                            startPage.startExternalActivityPageV2(it)
                        } ?: let {
                            onClick()
                        }
                    },
                )
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // A stored app overrides the icon and label passed in; its icon only when its logo file
        // can be read.
        val (iconToShow, labelToShow) =
            plAppData.value
                ?.let { c ->
                    (BitmapFactory.decodeFile(c.appLogoLocalPath)?.asImageBitmap() ?: icon) to c.appLabel
                }
                ?: (icon to label)
        // Receives the resolved icon and label pair.
        content(iconToShow, labelToShow)
    }
}
