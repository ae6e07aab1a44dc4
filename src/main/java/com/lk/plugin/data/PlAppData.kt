package com.lk.plugin.data

import android.graphics.Bitmap

/**
 * An app as the host reports it: label, package, launch activity and logo. The logo is not
 * serialised; appLogoLocalPath points at the copy the skin saved.
 */
data class PlAppData(
    var appLabel: String = "",
    var appPkg: String = "",
    var startActivityClassName: String = "",
    @Transient var appLogo: Bitmap? = null,
    var appLogoLocalPath: String = "",
)
