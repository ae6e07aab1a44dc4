/*
 * Holds Compose-observable state for two picture-in-picture views. One is a map-app window whose
 * size and position switch between a saved rectangle and the full screen. The other is a "public
 * edition" fragment, created by reflection from a class name stored in the DataStore. As a
 * lifecycle observer, onStart launches collectors on the owner's lifecycleScope that turn
 * DataStore keys into the two visibility flags, and onStop cancels them. Every full-screen switch
 * also broadcasts whether the home button applies.
 */
package com.lk.plugin.skin.states

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lk.plugin.common.AppContextX
import com.lk.plugin.common.DataStoreCommon
import com.gq.basic.common.DensityCommon
import com.lk.plugin.skin.commons.BroadcastTransmitter
import com.lk.plugin.skin.commons.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PiPState : DefaultLifecycleObserver {
    var isShowPicInPic: Boolean by mutableStateOf(false)
    var picInPicFrag: Fragment? = null

    var firstSize: Boolean = true
        private set
    var firstPos: Boolean = true
        private set

    var w: Dp by mutableStateOf(0.dp)
        private set
    var h: Dp by mutableStateOf(0.dp)
        private set
    var t: Dp by mutableStateOf(0.dp)
        private set
    var l: Dp by mutableStateOf(0.dp)
        private set

    /**
     * The saved rectangle that exitFullScreen restores; each value stays 0.dp until setSize or
     * setPosition records it.
     */
    private var rw: Dp = 0.dp
    private var rh: Dp = 0.dp
    private var rt: Dp = 0.dp
    private var rl: Dp = 0.dp

    /**
     * Only the first call records the size; later calls are ignored. The call then applies the
     * whole saved rectangle, so t and l stay 0.dp if setPosition has not run yet.
     */
    fun setSize(w: Dp = 0.dp, h: Dp = 0.dp) {
        if (firstSize) {
            rw = w
            rh = h
            exitFullScreen()
            firstSize = false
        }
    }

    /**
     * Like setSize, only the first call records anything, and it also reapplies the saved width
     * and height.
     */
    fun setPosition(t: Dp = 0.dp, l: Dp = 0.dp) {
        if (firstPos) {
            rt = t
            rl = l
            exitFullScreen()
            firstPos = false
        }
    }

    var fullScreen: Boolean by mutableStateOf(false)
        private set

    /**
     * Leaves rw, rh, rt and rl untouched so that exitFullScreen can later return the window to its
     * recorded rectangle.
     */
    fun fullScreen() {
        fullScreen = true
        w = DensityCommon.screenWidth.dp
        h = DensityCommon.screenHeight.dp
        t = 0.dp
        l = 0.dp
        BroadcastTransmitter.sendSDKMapIsHomeBtn(true)
    }

    fun exitFullScreen() {
        fullScreen = false
        w = rw
        h = rh
        t = rt
        l = rl
        BroadcastTransmitter.sendSDKMapIsHomeBtn(false)
    }

    // --------公版画中画--------//
    var isShowPublicEditionPicInPic: Boolean by mutableStateOf(false)
        internal set
    var publicEditionPiPFrag: Fragment? = null
        internal set

    /**
     * Returns the cached fragment if there is one. Otherwise it reads the class name once and
     * instantiates it through its no-argument constructor. A missing key gives "", which
     * Class.forName cannot resolve, so the call throws.
     */
    suspend fun getPublicEditionPiPFrag(): Fragment {
        if (publicEditionPiPFrag != null) return publicEditionPiPFrag!!
        val pkgCls =
            DataStoreCommon.getDataStore(AppContextX.application).data.map { it[Constants.DSKeyPublicEditionPiPPkg] }.first()
                ?: ""
        Log.d("PiPInfo - 公版画中画", "不存在 开始获取内置 sdk导航fragment--- $pkgCls")
        publicEditionPiPFrag =
            Class.forName(pkgCls).newInstance() as Fragment
        return publicEditionPiPFrag!!
    }

    /**
     * Unlike the cached getter, this always builds a fresh instance and replaces the cached one
     * with it.
     */
    suspend fun getPublicEditionPiPFragV2(): Fragment {
        val pkgCls =
            DataStoreCommon.getDataStore(AppContextX.application).data.map { it[Constants.DSKeyPublicEditionPiPPkg] }.first()
                ?: ""
        val fragV2 = Class.forName(pkgCls).newInstance() as Fragment
        publicEditionPiPFrag = fragV2
        return fragV2
    }

    /**
     * Removes the cached fragment through an asynchronous commit, then clears the cache so that
     * the next getPublicEditionPiPFrag call creates a new instance.
     */
    fun setPublicEditionPiPFragNull(fm: FragmentManager) {
        if (publicEditionPiPFrag != null)
            fm.beginTransaction().remove(publicEditionPiPFrag!!).commit()
        publicEditionPiPFrag = null
        Log.d("PiPInfo - 公版画中画", "fragment is set null")
    }


    /** The collectors started in onStart, cancelled in onStop. */
    private val startedJobs = mutableListOf<Job>()

    /** The pending show of the public-edition picture-in-picture, cancelled when it is hidden. */
    private var showPublicEditionJob: Job? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        startedJobs += owner.lifecycleScope.launch {
            DataStoreCommon.getDataStore(AppContextX.application).data.map {
                it[Constants.selectedPicInPicPackage]
            }.collect { currentPkg ->
                withContext(Dispatchers.Main) {
                    val pkg = currentPkg ?: ""
                    Log.d("我的kk", "选择需要打开的地图应用：$pkg")
                    // The flag is true only for a value containing a slash: "a/b" splits into 2
                    // parts and gives true, while "a" or "" gives false.
                    isShowPicInPic = pkg.isNotEmpty() && (pkg.split("/").size > 1)
                }
            }
        }

        startedJobs += owner.lifecycleScope.launch {
            DataStoreCommon.getDataStore(AppContextX.application).data
                .map { it[Constants.DSKeyPublicEditionPiPPkg] }.collect { nowStartActClz ->
                withContext(Dispatchers.Main) {
                    val nowPkg = nowStartActClz ?: ""
                    if (nowPkg.isNotEmpty()) {
                        // This delayed job is not added to startedJobs, so onStop does not cancel
                        // it. Only the most recent handle is kept for the cancel in the else
                        // branch.
                        showPublicEditionJob = owner.lifecycleScope.launch {
                            // Showing waits 500 ms after a non-empty class name arrives, while
                            // hiding is immediate and drops a show still waiting.
                            delay(500)
                            isShowPublicEditionPicInPic = true
                            Log.d(
                                "PiPInfo - 公版画中画",
                                "isShowPublicEditionPicInPic--- $isShowPublicEditionPicInPic"
                            )
                        }
                    } else {
                        showPublicEditionJob?.cancel()
                        isShowPublicEditionPicInPic = false
                        Log.d(
                            "PiPInfo - 公版画中画",
                            "isShowPublicEditionPicInPic--- $isShowPublicEditionPicInPic"
                        )
                    }
                }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // The list is cleared as well, so a later onStart begins with only its own collectors.
        startedJobs.forEach { it.cancel() }
        startedJobs.clear()
    }
}
