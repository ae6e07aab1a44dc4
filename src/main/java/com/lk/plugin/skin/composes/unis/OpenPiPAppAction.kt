/*
 * Stores the app the user picked for picture-in-picture. The public edition saves only the package
 * name. Otherwise an app with a blank start activity class gets a centered toast, and any other
 * app is saved as package and class.
 */
package com.lk.plugin.skin.composes.unis

import android.util.Log
import com.lannoro.plugin.skin.res.R
import com.lk.plugin.common.DataStoreCommon
import com.gq.basic.common.ToastCommon
import com.lk.plugin.common.ClsNameConstants
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.data.PlAppData
import com.lk.plugin.skin.commons.Constants

@JvmInline
internal value class OpenPiPAppAction(
    val appData: PlAppData
)

internal suspend inline operator fun OpenPiPAppAction.invoke() {
    Log.d("我的kk", "选择需要打开的应用：$appData")
    if (PluginContextX.isPublicEdition) {
        DataStoreCommon.putBasicType(
            Constants.DSKeyPublicEditionPiPPkg, appData.appPkg
        )
    } else {
        if (appData.startActivityClassName.isBlank()) {
            // Falls back to the host resources when the plugin resources lack the string
            var resources = PluginContextX.pluginResources
            // This probe lookup only chooses the resource set: if it throws, the host resources
            // are used for the real lookup below.
            try {
                resources.getString(R.string.pl_not_support_pic)
            } catch (e: Exception) {
                resources = PluginContextX.hostResources
            }
            val notSupportString = resources.getString(R.string.pl_not_support_pic)
            ToastCommon.showCenterToast(notSupportString)
        } else {
            // Example: package a.b with class a.b.Main is saved as a.b/a.b.Main.
            DataStoreCommon.putBasicType(
                ClsNameConstants.DataStoreKey.selectedPicInPicPackage,
                "${appData.appPkg}/${appData.startActivityClassName}"
            )
        }
    }
}
