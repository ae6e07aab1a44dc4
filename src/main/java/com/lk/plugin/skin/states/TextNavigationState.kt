/*
 * Holds Compose-observable navigation flags and a package name that mirrors a DataStore key, and
 * works as a lifecycle observer. While the owner is started, a coroutine copies the stored value
 * into sdkMapPkg on the main dispatcher. Because putSdkMapPkg writes that same key, a write
 * reaches the UI through this collector. getSdkNavFrag builds a Fragment by reflection from
 * sdkMapPkg, caches it, and relies on sdkMapPkg already naming a class.
 */
package com.lk.plugin.skin.states

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lk.plugin.common.AppContextX
import com.lk.plugin.common.DataStoreCommon
import com.lk.plugin.skin.commons.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Deprecated("宿主中处理")
class TextNavigationState: DefaultLifecycleObserver {

    @Deprecated("宿主中处理")
    var openSdkNavigation by mutableStateOf(false)

    @Deprecated("宿主中处理")
    var showNavMap by mutableStateOf(false)

    @Deprecated("宿主中处理")
    var sdkNavFragment: Fragment? = null
        private set


    @Deprecated("宿主中处理")
    var sdkMapPkg by mutableStateOf("")
        internal set

    /** The collector started in onStart, cancelled in onStop. */
    private var startedJob: Job? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Collects from start to stop; the next start collects again.
        startedJob = owner.lifecycleScope.launch {
            DataStoreCommon.getDataStore(AppContextX.application).data.map { keys ->
                keys[Constants.DSKeyPublicEditionPiPPkg]
            }.collect{
                withContext(Dispatchers.Main) {
                    // A missing key maps to null, which becomes an empty string here.
                    sdkMapPkg = it ?: ""
                }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // The job reference is kept after cancelling; cancelling an already-cancelled job does
        // nothing.
        startedJob?.cancel()
    }

    suspend fun putSdkMapPkg(pkg: String) {
        DataStoreCommon.putBasicType(Constants.DSKeyPublicEditionPiPPkg, pkg)
    }

    @Deprecated("宿主中处理")
    fun openShowMap(){
        // openShowMap sets both flags together and closeMap clears both, so the two flags move as
        // a pair.
        openSdkNavigation = true
        showNavMap = true
    }

    @Deprecated("宿主中处理")
    fun closeMap() {
        showNavMap = false
        openSdkNavigation = false
    }

    @Deprecated("宿主中处理")
    fun getSdkNavFrag(bool: Boolean = false): Fragment {
        if (sdkNavFragment == null) {
            // The named class needs a public constructor that takes one boolean. The bool argument
            // counts only on the first call, because the instance is then cached.
            sdkNavFragment = Class.forName("$sdkMapPkg").getConstructor(Boolean::class.java).newInstance(bool) as Fragment
        }
        return sdkNavFragment!!
    }
}
