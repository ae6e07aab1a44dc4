package com.lk.plugin.interfaces

/**
 * Every method defaults to a no-op, so implementers override only the navigation they handle.
 */
interface SkinPluginStartPageCallback {
    fun onClick(@ClickType clickType: Int) = Unit
    fun onLongClick(@LongClickType clickType: Int) = Unit
    fun startDialogFragment(dialogFragmentCls: String, type: Int = 1) = Unit
    fun startFragmentThroughActivityPage(
        fragmentCls: String,
        deepLinks: Array<DeepLink> = emptyArray(),
        type: Int = 0,
    ) = Unit

    fun startExternalActivityPage(activityCls: String) = Unit
}
