/*
 * When the observed lifecycle is destroyed, asks the view model's piPState to clear the public
 * edition fragment through this FragmentManager; PublicEditionDisposable removes the observer on
 * dispose.
 */
package com.lk.plugin.skin.composes.unis

import android.util.Log
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lk.plugin.skin.viewmodel.PluginViewModel

class PublicEditionLifecycleObserver(
    private val pluginViewModel: PluginViewModel,
    private val fm: FragmentManager,
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        Log.d("插件", "PiPState.onDestroy")
        pluginViewModel.piPState.setPublicEditionPiPFragNull(fm)
        super.onDestroy(owner)
    }

}
