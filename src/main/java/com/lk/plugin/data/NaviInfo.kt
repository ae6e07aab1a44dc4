package com.lk.plugin.data

import android.graphics.Bitmap

/**
 * Turn-by-turn guidance of the host's map: the next turn's icon, its distance in metres and the
 * name of the road after it.
 */
data class NaviInfo(
    @Transient var iconBitmap: Bitmap? = null,
    var curStepRetainDistance: Float = 0f,
    var nextRoadName: String = "",
)
