/*
 * Checks `PluginViewModel` against the host bridge, DataStore, sent broadcasts and a local
 * `WeatherServer`, using the model fetched from the launched Compose skin. `start()` passes a
 * `configure` block to `launchSkin`; tests use it to set bridge fields such as location, weather
 * data or the OS flag. `startWeatherServer` points `PluginRepository` at the local server through
 * a system property. `tearDown` stops the server and clears the property, so no later test
 * inherits them. Loading is asynchronous, so assertions wait on model state or sent broadcasts.
 * Several tests stop and restart the skin to check that handlers run once afterwards.
 */
package com.lk.plugin.skin.viewmodel

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.lk.plugin.HostRule
import com.lk.plugin.common.AppContextX
import com.lk.plugin.common.DataStoreCommon
import com.lk.plugin.data.NaviInfo
import com.lk.plugin.data.PlAppData
import com.lk.plugin.data.PlLocationData
import com.lk.plugin.data.PlNavigationData
import com.lk.plugin.idle
import com.lk.plugin.installApp
import com.lk.plugin.launchSkin
import com.lk.plugin.sentBroadcasts
import com.lk.plugin.stopAndRestart
import com.lk.plugin.skin.commons.Constants
import com.lk.plugin.skin.viewmodel.repository.PluginRepository
import com.lk.plugin.waitUntil
import com.lannoro.plugin.skin.res.R
import host.HostActivity
import host.HostRecorder
import host.WeatherServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PluginViewModelTest {
    @get:Rule
    val host = HostRule()

    private lateinit var activity: HostActivity
    private lateinit var model: PluginViewModel
    /**
     * Only some tests start a server, so it stays null elsewhere and teardown skips it.
     */
    private var server: WeatherServer? = null

    private fun start(configure: (HostActivity) -> Unit = {}) {
        activity = launchSkin(HostActivity.SKIN_COMPOSE, configure = configure)
        model = ViewModelProvider(activity.skin)[PluginViewModel::class.java]
    }

    private fun startWeatherServer() {
        server = WeatherServer().start()
        // The property is set from the server that was just assigned, before the skin is launched.
        System.setProperty(PluginRepository.BASE_URL_SETTING, server!!.baseUrl)
    }

    @After
    fun tearDown() {
        server?.stop()
        System.clearProperty(PluginRepository.BASE_URL_SETTING)
    }

    private fun weatherBroadcasts() = sentBroadcasts("com.vis.skin.action.weather.update")

    @Test
    fun domesticWeatherComesFromTheWebServiceForTheHostsLocation() {
        startWeatherServer()
        start { it.bridge.location = PlLocationData(116.4, 39.9, "110000") }
        val weather = model.weatherState
        // The forecast list fills last, so four entries means the query has completed.
        waitUntil { weather.weather15.size == 4 }
        assertEquals(listOf("晴", "3", "25", "≤3", "西北", "00"),
            listOf(weather.weather, weather.airTemperature, weather.humidity, weather.windpower, weather.winddirection, weather.code))
        // The icon is chosen from code "00".
        assertEquals(R.drawable.ic_weather_t0_q, weather.weatherIconResId)
        assertEquals(listOf("2026-12-16" to "晴", "2026-12-17" to "多云", "2026-12-18" to "小雪", "2026-12-19" to "阴"),
            weather.weather15.map { it.date to it.weather })
        assertEquals("00", weather.weatherFcst!!.code)
        // `single` checks that exactly one broadcast went out. Its bitmap path must point to a
        // written file.
        val sent = weatherBroadcasts().single()
        assertEquals("晴", sent.getStringExtra("weather"))
        assertTrue(File(sent.getStringExtra("weatherBitmapPath")!!).length() > 0)
    }

    @Test
    fun withoutALocationNoWeatherIsQueried() {
        startWeatherServer()
        start()
        waitUntil { HostRecorder.snapshot().contains("pluginInvoke(getLocation)") }
        // Nothing can signal the absence of a query, so a fixed pause gives one time to land
        // before checking that none did.
        Thread.sleep(300)
        assertEquals("", model.weatherState.weather)
        assertTrue(weatherBroadcasts().isEmpty())
    }

    /**
     * Builds the five fields the host sends; only the code differs between entries.
     */
    private fun hostWeather(code: String) = mapOf(
        "airTemperature" to "28", "code" to code, "humidity" to "60", "winddirection" to "南", "windpower" to "2"
    )

    @Test
    fun yunLianWeatherComesFromTheHostBridge() {
        start {
            it.bridge.yunLianOs = true
            it.bridge.location = PlLocationData(103.8, 1.3, "")
            it.bridge.weatherFcst = hostWeather("01")
            // Two forecast entries, with codes 07 and 02.
            it.bridge.weather15Day = listOf(hostWeather("07"), hostWeather("02"))
        }
        val weather = model.weatherState
        waitUntil { weather.weather15.size == 2 }
        // The weather text comes from code 01; the other four fields are copied from the host map.
        assertEquals(listOf("多云", "28", "60", "南", "2"),
            listOf(weather.weather, weather.airTemperature, weather.humidity, weather.winddirection, weather.windpower))
        assertEquals(listOf("小雨", "阴"), weather.weather15.map { it.weather })
        // The current weather and the forecast each send one broadcast, two in all.
        assertEquals(2, weatherBroadcasts().size)
    }

    @Test
    fun hostWeatherWithAMissingFieldSendsNoBroadcast() {
        start {
            it.bridge.yunLianOs = true
            it.bridge.location = PlLocationData(103.8, 1.3, "")
            // Removing one field from the host's current weather.
            it.bridge.weatherFcst = hostWeather("01") - "windpower"
        }
        waitUntil { HostRecorder.snapshot().contains("pluginInvoke(QueryWeatherFeature15Day, 103.8, 1.3)") }
        Thread.sleep(200)
        // The weather text is still filled, but nothing is broadcast without the missing field.
        assertEquals("多云", model.weatherState.weather)
        assertTrue(weatherBroadcasts().isEmpty())
    }

    private val appA = PlAppData("地图", "com.a.map", "com.a.map.Main")
    private val appB = PlAppData("音乐", "com.b.music", "com.b.music.Main")

    private fun common() = model.commonAppListState.map { it.appPkg }

    @Test
    fun commonAppsAreAddedReplacedAndRemovedAndTheHostIsTold() {
        installApp("com.a.map", "com.a.map.Main", "地图")
        installApp("com.b.music", "com.b.music.Main", "音乐")
        start()
        // An app given as a bitmap logo is saved to a local file, whose path the entry keeps.
        model.addCommonApps(appA.copy(appLogo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        waitUntil { common() == listOf("com.a.map") }
        assertTrue(File(model.commonAppListState[0].appLogoLocalPath).exists())
        // With a second app passed, the first replaces it: the map becomes music.
        model.addCommonApps(appB, appA)
        waitUntil { common() == listOf("com.b.music") }
        // A single app is appended after the existing ones.
        model.addCommonApps(appA)
        waitUntil { common() == listOf("com.b.music", "com.a.map") }
        model.removeLastCommonApp()
        waitUntil { common() == listOf("com.b.music") }
        // One refresh broadcast per change: add, replace, add, remove.
        assertEquals(4, sentBroadcasts("com.skin.vis.refresh.common.apps").size)
    }

    @Test
    fun addingAnAppThatIsThereShowsTheExistedToastAndStoresNothing() {
        installApp("com.a.map", "com.a.map.Main", "地图")
        start()
        model.addCommonApps(appA)
        waitUntil { common() == listOf("com.a.map") }
        val stored = runBlocking { DataStoreCommon.basicTypeFlow(stringPreferencesKey("DataStoreKeyCommonApps")).first() }
        // The same package under another label shows a toast built from the new label and changes
        // nothing.
        model.addCommonApps(appA.copy(appLabel = "另一个"))
        waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "另一个已存在" }
        // from a thread without a Looper the toast shows too, and the caller goes on
        var returned = false
        // `returned` shows the call comes back on that thread rather than blocking or throwing.
        model.viewModelScope.launch(Dispatchers.IO) { showExistedToast(appA); returned = true }
        waitUntil { returned }
        assertEquals("地图已存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // The stored JSON is unchanged, and only the first add sent a refresh.
        assertEquals(stored, runBlocking { DataStoreCommon.basicTypeFlow(stringPreferencesKey("DataStoreKeyCommonApps")).first() })
        assertEquals(1, sentBroadcasts("com.skin.vis.refresh.common.apps").size)
    }

    @Test
    fun loadingCommonAppsKeepsOnlyInstalledOnes() {
        installApp("com.b.music", "com.b.music.Main", "音乐")
        start()
        runBlocking {
            // The map is not installed here, so only music should survive loading, with its stored
            // logo path.
            DataStoreCommon.putBasicType(stringPreferencesKey("DataStoreKeyCommonApps"),
                com.lk.plugin.common.GsonCommon.gson.toJson(listOf(appA, appB.copy(appLogoLocalPath = "/logo/b.png"))))
        }
        model.getCommonApps()
        waitUntil { common() == listOf("com.b.music") }
        assertEquals("/logo/b.png", model.commonAppListState[0].appLogoLocalPath)
    }

    @Test
    fun installedAndPictureInPictureAppListsComeFromTheHost() {
        installApp("com.a.map", "com.a.map.Main", "地图")
        start()
        model.getInstalledAppList()
        waitUntil { model.installedAppListState.size == 1 }
        // With `sdkNavigationSel` the list holds one entry with that label; without it, the list
        // has two.
        model.scanPicInPicSupportAppList(sdkNavigationSel = true)
        waitUntil { model.pipSupportAppListState.size == 1 }
        assertEquals("导航", model.pipSupportAppListState[0].appLabel)
        model.scanPicInPicSupportAppList()
        waitUntil { model.pipSupportAppListState.size == 2 }
    }

    @Test
    fun hostCommandsReachTheSkin() {
        start()
        val pipRequests = mutableListOf<Int>()
        val wallpapers = mutableListOf<String>()
        val pages = mutableListOf<String>()
        model.viewModelScope.launch { model.openSelectPiPFlow.collect { pipRequests += it } }
        model.viewModelScope.launch { model.pushChooseWallpaperPathToSkin.collect { wallpapers += it } }
        model.viewModelScope.launch { model.builtInPageFlow.collect { pages += it } }
        // Lets the three collectors start before any host command is sent.
        com.lk.plugin.idle()
        val bridge = activity.bridge
        assertEquals(emptyList<PlAppData>(), bridge.hostInvoke("GetCommonApps"))
        bridge.hostInvoke("SelectPiPApp")
        bridge.hostInvoke("PushChooseWallpaperPathToSkin", "/data/wallpaper.png")
        assertEquals(false, bridge.hostInvoke("IsOpenPiP"))
        assertEquals(false, bridge.hostInvoke("IsOpenPiPSysApp"))
        assertEquals(false, bridge.hostInvoke("PiPSDKMapFullScreen"))
        assertEquals(false, bridge.hostInvoke("IsBuilt-inPage", "HomePageAppListFragment"))
        bridge.hostInvoke("GetWeatherByBroadcast")
        waitUntil { pages.isNotEmpty() && wallpapers.isNotEmpty() && pipRequests.isNotEmpty() && weatherBroadcasts().isNotEmpty() }
        // `SelectPiPApp` emits 0 on the select-PiP flow.
        assertEquals(listOf(0), pipRequests)
        assertEquals(listOf("/data/wallpaper.png"), wallpapers)
        assertEquals(listOf("HomePageAppListFragment"), pages)

        val icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val naviInfo = NaviInfo(icon, 350f, "长安街")
        val navData = PlNavigationData(icon, 120f, "右转")
        bridge.sendNavigationInfo(naviInfo, navData)
        // The model keeps an equal copy of the navigation info, but shares its bitmap. The
        // navigation data object is kept as passed.
        assertNotSame(naviInfo, model.naviInfoState)
        assertEquals(naviInfo, model.naviInfoState)
        assertSame(icon, model.naviInfoState!!.iconBitmap)
        assertSame(navData, model.plNavigationDataState)
    }

    @Test
    fun removeLastCommonAppsFromTheHost() {
        installApp("com.a.map", "com.a.map.Main", "地图")
        start()
        model.addCommonApps(appA)
        waitUntil { common() == listOf("com.a.map") }
        activity.bridge.hostInvoke("RemoveLastCommonApps")
        waitUntil { common().isEmpty() }
    }

    @Test
    fun broadcastsLeaveTheMapReachTheHomeKeyFlowAndRequeryTheWeather() {
        startWeatherServer()
        start { it.bridge.location = PlLocationData(116.4, 39.9, "110000") }
        waitUntil { model.weatherState.weather == "晴" }
        val homeKeys = mutableListOf<Int>()
        model.viewModelScope.launch { model.sysHomeKeyClickFlow.collect { homeKeys += it } }
        model.textNaviState.showNavMap = true
        model.piPState.fullScreen()
        val app = AppContextX.application
        // A type 10001 broadcast leaves both the navigation map and full screen.
        app.sendBroadcast(Intent("LANNORO_AUTONAVI_BROADCAST_SEND").putExtra("KEY_TYPE", 10001))
        waitUntil { !model.textNaviState.showNavMap && !model.piPState.fullScreen }

        // after the skin has been stopped and resumed, each home key is handled once
        stopAndRestart()
        @Suppress("DEPRECATION")
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        // Waits for the first home key, then idles so that a duplicate handler would add a second
        // entry.
        waitUntil { homeKeys.isNotEmpty() }
        idle()
        assertEquals(1, homeKeys.size)

        activity.bridge.location = PlLocationData(121.5, 31.2, "310000")
        // A network change makes the model query the weather again, now for the new location.
        app.sendBroadcast(Intent("com.lk.car.el.sysstats.MonitorNetworkChange"))
        waitUntil { model.weatherState.weather == "小雨" }
    }

    @Test
    fun thePhonePlayerReportsItsStateToTheModel() {
        runBlocking { DataStoreCommon.putBasicType(Constants.selectedMusicAppPackage, "Phone/本地音乐") }
        start()
        waitUntil { model.musicStatusState.musicTitle == "示例歌曲" }
        assertTrue(model.musicStatusState.isChooseLocalApp)
        activity.musicControl.playOrPause()
        waitUntil { model.musicStatusState.isPlaying }
        // A package other than the phone player turns the local player off.
        runBlocking { DataStoreCommon.putBasicType(Constants.selectedMusicAppPackage, "com.other/音乐") }
        waitUntil { !model.musicStatusState.isChooseLocalApp }
        // after the skin has been stopped and resumed, one callback is handed to the player
        stopAndRestart()
        // Cleared so only controller initialisations after the restart are counted.
        HostRecorder.clear()
        runBlocking { DataStoreCommon.putBasicType(Constants.selectedMusicAppPackage, "Phone/本地音乐") }
        waitUntil { model.musicStatusState.isChooseLocalApp }
        idle()
        // Exactly one `initController` after reselecting shows a single callback was handed to the
        // player.
        assertEquals(listOf("initController()"), HostRecorder.snapshot().filter { it == "initController()" })
    }

    @Test
    fun pictureInPictureFollowsTheStoreWhileStartedAndDropsAShowThatIsStillWaiting() {
        start()
        stopAndRestart {
            // While the skin is stopped, a stored app must not switch picture-in-picture on.
            runBlocking { DataStoreCommon.putBasicType(Constants.selectedPicInPicPackage, "com.a.map/com.a.map.Main") }
            Thread.sleep(200)
            idle()
            assertFalse(model.piPState.isShowPicInPic)
        }
        // After the restart the stored value takes effect.
        waitUntil { model.piPState.isShowPicInPic }

        val map = "com.lk.car.cl.amap_library.fragment.NaviBasicFragment"
        runBlocking { DataStoreCommon.putBasicType(Constants.DSKeyPublicEditionPiPPkg, map) }
        waitUntil { model.textNaviState.sdkMapPkg == map }
        runBlocking { DataStoreCommon.putBasicType(Constants.DSKeyPublicEditionPiPPkg, "") }
        waitUntil { model.textNaviState.sdkMapPkg == "" }
        // Running the main looper 600 ms lets any delayed public-edition show run. With the key
        // cleared first, it must not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertFalse(model.piPState.isShowPublicEditionPicInPic)
    }
}
