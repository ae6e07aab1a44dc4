/*
 * Shows a DialogSelectApp while dropState.show is true and tries to dismiss it when that flag
 * changes or the composable leaves composition. The dialog receives the drop state, the view model
 * and the selection callback, and is attached to the given FragmentManager or, failing that, to
 * localFragmentManager.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.fragment.app.FragmentManager
import com.lk.plugin.data.PlAppData
import com.lk.plugin.skin.androidview.DialogSelectApp
import com.lk.plugin.skin.localFragmentManager
import com.lk.plugin.skin.states.SelectAppDropState
import com.lk.plugin.skin.viewmodel.PluginViewModel

@Composable
@Suppress("all")
fun MainSelectAppDrop(
  dropState: SelectAppDropState,
  pluginViewModel: PluginViewModel,
  manager: FragmentManager? = null,
  callback: (data: PlAppData)->Unit = {},
){

  // An explicit manager takes priority over the composition local, and a null result throws at the
  // !! below once show is true.
  val fragmentManager = manager ?: localFragmentManager.current

  // Keying on show reruns the effect each time the flag flips, and the previous run is disposed
  // first.
  DisposableEffect(key1 = dropState.show) {
    var selectApp: DialogSelectApp? = null
    if (dropState.show) {
      selectApp =
        DialogSelectApp.newInstance(dropState,fragmentManager!!,pluginViewModel,callback)
    }else{
      try {
        selectApp?.dismiss()
      }catch (e:Exception){

      }
    }
    // Runs when show changes or the composable leaves, closing the dialog created while show was
    // true; any dismiss error is swallowed.
    onDispose {
      try {
        selectApp?.dismiss()
      }catch (e:Exception){

      }
    }
  }
}
