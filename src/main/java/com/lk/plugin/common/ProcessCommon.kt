package com.lk.plugin.common

import android.app.ActivityManager
import android.content.Context

object ProcessCommon {
    /**
     * Stops every process of the package. The platform allows it only to system apps, such as the
     * launcher the plug-in runs in; elsewhere the call is refused and nothing stops.
     */
    fun forceStopPackage(pkg: String) {
        val activityManager = AppContextX.application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        try {
            ActivityManager::class.java.getMethod("forceStopPackage", String::class.java).invoke(activityManager, pkg)
        } catch (e: Exception) {
            activityManager.killBackgroundProcesses(pkg)
        }
    }
}
