/*
 * Keeps the open flag and options for an app selection dropdown. show() stores every argument,
 * then opens it, while hide() closes it and clears only the picture-in-picture flag.
 */
package com.lk.plugin.skin.states

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.Fragment
import com.lk.plugin.data.PlAppData

class SelectAppDropState {
    var show by mutableStateOf(false)
        /**
         * Only show() and hide() can change visibility.
         */
        private set

    var callback: Boolean by mutableStateOf(false)

    var picInPicSel: Boolean by mutableStateOf(false)
    var sdkNavigationSel: Boolean by mutableStateOf(false)
    /**
     * pipFragment and plAppData are plain fields, not snapshot state, so changing them alone
     * triggers no recomposition.
     */
    var pipFragment: Fragment? = null
    var plAppData: PlAppData? = null

    /**
     * @param callback 是否需要回调
     */
    fun show(
        plAppData: PlAppData? = null,
        callback: Boolean = false,
        picInPicSel: Boolean = false,
        sdkNavigationSel: Boolean = false,
        pipFragment: Fragment? = null
    ) {
        this.sdkNavigationSel = sdkNavigationSel
        this.pipFragment = pipFragment
        this.callback = callback
        this.plAppData = plAppData
        this.picInPicSel = picInPicSel
        // Picture-in-picture or SDK navigation selection forces a callback, so show(picInPicSel =
        // true) leaves callback true despite its false default.
        if (this.picInPicSel || this.sdkNavigationSel) {
            this.callback = true
        }
        show = true
    }

    fun hide() {
        // The other fields keep their last values until the next show() overwrites them all.
        this.picInPicSel = false
        show = false
    }
}
