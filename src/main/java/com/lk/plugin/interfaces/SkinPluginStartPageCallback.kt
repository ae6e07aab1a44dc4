/*
 * Requests a plugin page sends to its host: clicks, dialogs, fragments with deep links, external
 * activities. Every method defaults to nothing, so implementers override only what they need.
 */
package com.lk.plugin.interfaces

import com.lk.plugin.data.PlAppData

interface SkinPluginStartPageCallback {
    fun onClick(@ClickType btnId: Int) = Unit
    fun onLongClick(@LongClickType btnId: Int) = Unit
    fun startDialogFragment(dialogFragmentCls: String, type: Int = 1) = Unit
    fun startFragmentThroughActivityPage(
        targetFragmentName: String,
        vararg deepLinks: DeepLink,
        type: Int = 0,
    ) = Unit

    fun startExternalActivityPage(activityCls: String) = Unit

    fun startExternalActivityPageV2(appData: PlAppData) = Unit
}
