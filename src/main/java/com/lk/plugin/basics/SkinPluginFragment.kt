/*
 * A base fragment with two optional listeners that callers assign; setIsPublicEdition writes its
 * flag to the process-wide AppContextX, not to the fragment.
 */
package com.lk.plugin.basics

import androidx.fragment.app.Fragment
import com.lk.plugin.common.AppContextX
import com.lk.plugin.interfaces.MusicControlListener
import com.lk.plugin.interfaces.SkinPluginStartPageCallback

abstract class SkinPluginFragment: Fragment() {
    var skinPluginStartPageCallback: SkinPluginStartPageCallback? = null
    var musicControlListener: MusicControlListener? = null

    //是否是公版
    fun setIsPublicEdition(isPublicEdition: Boolean) {
        AppContextX.isPublicEdition = isPublicEdition
    }
}
