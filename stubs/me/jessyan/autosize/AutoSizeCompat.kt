// Stand-in for the AndroidAutoSize library, which no registry here serves: scales the display
// density so that the screen is DESIGN_WIDTH_DP wide.
package me.jessyan.autosize

import android.content.res.Resources
import android.util.DisplayMetrics

object AutoSizeCompat {
    private const val DESIGN_WIDTH_DP = 1280f

    fun autoConvertDensityOfGlobal(resources: Resources) {
        val metrics = resources.displayMetrics
        val density = metrics.widthPixels / DESIGN_WIDTH_DP
        metrics.scaledDensity = density * (metrics.scaledDensity / metrics.density)
        metrics.density = density
        metrics.densityDpi = (density * DisplayMetrics.DENSITY_DEFAULT).toInt()
    }
}
