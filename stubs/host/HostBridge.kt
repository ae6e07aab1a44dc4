// Part of the host launcher stand-in (the car launcher that loads this plug-in is not rebuilt): the
// bridge answers the requests it can from what it holds or what the PackageManager knows, records
// every request, and calls the plug-in's registered callback the way the host would.
package host

import android.content.Context
import android.content.Intent
import androidx.core.graphics.drawable.toBitmap
import com.lk.plugin.common.PluginContextX
import com.lk.plugin.data.NaviInfo
import com.lk.plugin.data.PlAppData
import com.lk.plugin.data.PlLocationData
import com.lk.plugin.data.PlNavigationData
import com.lk.plugin.interfaces.UnidirectionalBridge

class HostBridge(private val context: Context) : UnidirectionalBridge {
    var location: PlLocationData? = null
    var international = false
    var yunLianOs = false
    var weatherFcst: Any? = null
    var weather15Day: Any? = null

    override suspend fun pluginInvoke(name: String, vararg params: Any?): Any? {
        HostRecorder.record("pluginInvoke($name${params.joinToString("") { ", " + (if (it is Array<*>) it.toList() else it) }})")
        return when (name) {
            "getInstalledAppList" -> launchableApps()
            "getPipSupportAppList" -> launchableApps() + sdkNavigationMap
            "getLocation" -> location
            "getIsInternational" -> international
            "getIsYunLianOs" -> yunLianOs
            "WeatherFcst" -> weatherFcst
            "QueryWeatherFeature15Day" -> weather15Day
            else -> null
        }
    }

    /** The host's own SDK navigation map, which it lists among the picture-in-picture apps. */
    private val sdkNavigationMap = PlAppData(appLabel = "导航", appPkg = com.lk.car.cl.amap_library.fragment.NaviBasicFragment::class.java.name)

    private fun launchableApps(): List<PlAppData> {
        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return pm.queryIntentActivities(intent, 0).map {
            PlAppData(
                appLabel = it.loadLabel(pm).toString(),
                appPkg = it.activityInfo.packageName,
                startActivityClassName = it.activityInfo.name,
                appLogo = it.loadIcon(pm).toBitmap(48, 48),
            )
        }
    }

    fun sendNavigationInfo(naviInfo: NaviInfo?, plNavigationData: PlNavigationData?) =
        PluginContextX.otherInformationCallback?.onNavigationInfo(naviInfo, plNavigationData)

    fun hostInvoke(doWhat: String, vararg param: Any?): Any? =
        PluginContextX.otherInformationCallback?.hostInvoke(doWhat, *param)
}
