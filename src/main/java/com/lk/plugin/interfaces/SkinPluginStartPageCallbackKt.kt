/*
 * Builds a DeepLink whose Bundle comes from running the lambda on a fresh Bundle.
 */
@file:JvmName("SkinPluginStartPageCallbackKt")

package com.lk.plugin.interfaces

import android.os.Bundle

fun deepLink(
    fragmentCls: String,
    bundle: Bundle.() -> Unit = {},
): DeepLink = DeepLink(fragmentCls, bundle.let {
    Bundle().apply(it)
})
