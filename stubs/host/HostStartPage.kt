// Part of the host launcher stand-in (the car launcher that loads this plug-in is not rebuilt): the
// page callback records each request; the host would open the page, dialog or app.
package host

import com.lk.plugin.data.PlAppData
import com.lk.plugin.interfaces.DeepLink
import com.lk.plugin.interfaces.SkinPluginStartPageCallback

class HostStartPage : SkinPluginStartPageCallback {
    override fun onClick(btnId: Int) = HostRecorder.record("onClick($btnId)")

    override fun onLongClick(btnId: Int) = HostRecorder.record("onLongClick($btnId)")

    override fun startDialogFragment(dialogFragmentCls: String, type: Int) =
        HostRecorder.record("startDialogFragment($dialogFragmentCls, $type)")

    override fun startFragmentThroughActivityPage(targetFragmentName: String, vararg deepLinks: DeepLink, type: Int) =
        HostRecorder.record(
            "startFragmentThroughActivityPage($targetFragmentName" +
                deepLinks.joinToString("") { ", ${it.fragmentCls}${it.bundle.keySet().associateWith { k -> it.bundle.get(k) }}" } + ")"
        )

    override fun startExternalActivityPage(activityCls: String) = HostRecorder.record("startExternalActivityPage($activityCls)")

    override fun startExternalActivityPageV2(appData: PlAppData) =
        HostRecorder.record("startExternalActivityPageV2(${appData.appPkg}/${appData.startActivityClassName})")
}
