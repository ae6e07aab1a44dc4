/*
 * Creates a fragment of type T by reflection and gives it an empty Bundle. It shares the
 * receiver's page callback and music listener.
 */
@file:JvmName("SkinPluginExtKt")

package com.lk.plugin.extensions

import android.os.Bundle
import com.lk.plugin.basics.SkinPluginFragment

@Suppress("NOTHING_TO_INLINE")
inline fun <reified T : SkinPluginFragment> SkinPluginFragment.newSkinPluginFragmentInstance(): T =
    T::class.java.newInstance().apply {
        arguments = Bundle()
        skinPluginStartPageCallback = this@newSkinPluginFragmentInstance.skinPluginStartPageCallback
        musicControlListener = this@newSkinPluginFragmentInstance.musicControlListener
    }
