package com.lk.plugin.data

import android.graphics.Bitmap

/**
 * Guidance of the navigation SDK: the next turn's icon, its distance in metres and its description.
 */
data class PlNavigationData(
    @Transient var navIconBitmap: Bitmap? = null,
    var navCurStepRetainDistance: Float = 0f,
    var navTextDescription: String = "",
)
