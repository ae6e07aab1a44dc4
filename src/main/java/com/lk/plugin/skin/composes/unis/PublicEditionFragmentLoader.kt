/*
 * Creates the navigation fragment, closes any page with that class name, and swaps the fragment
 * into the candidatesArea container, returning it to the caller.
 */
package com.lk.plugin.skin.composes.unis

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.skin.extensions.closeBuildInIndependentPage

class PublicEditionFragmentLoader(private val fm: FragmentManager) {
    suspend fun load(): Fragment {
        // The navigation fragment is instantiated by class name
        val fragment =
            Class.forName("com.lannoro.auto.business.amap.fragment.NaviBasicFragment").newInstance() as Fragment
        Log.d("PiPInfo - 画中画", "开始打开 frag ： " + fragment);
        PluginContextX.closeBuildInIndependentPage(fragment.javaClass.name)
        // commit() only schedules the replace, so the returned fragment may not be attached yet
        // when load returns.
        fm.beginTransaction().replace(android.R.id.candidatesArea, fragment).commit();
        return fragment
    }

}
