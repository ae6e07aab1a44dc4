// Stand-in for the host's base library (com.gq.basic), which the host provides at run time and no
// registry serves: the screen size in dp.
package com.gq.basic.common

import android.content.res.Resources

object DensityCommon {
    private val metrics get() = Resources.getSystem().displayMetrics

    val screenWidth: Int get() = (metrics.widthPixels / metrics.density).toInt()

    val screenHeight: Int get() = (metrics.heightPixels / metrics.density).toInt()
}
