package com.lk.plugin.common

import com.google.gson.Gson

/**
 * The one Gson the plug-in serialises its stored entities and the host's data with.
 */
object GsonCommon {
    val gson: Gson = Gson()
}
