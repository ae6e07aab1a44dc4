/*
 * Tests single Compose components of the skin by launching the full Compose skin for its
 * `PluginViewModel`, then replacing the activity's content with a `ComposeView` that holds only
 * the component under test. `show()` installs two apps so the pickers have entries, stops the
 * automatic clock, and provides the activity's fragment manager through `localFragmentManager`. It
 * then settles and clears `HostRecorder`, so each test sees only the calls made after setup. Nodes
 * are found by their text, and the local `waitUntil` settles between checks so asynchronous state
 * reaches the tree.
 */
package com.lk.plugin.skin.composes.unis

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.ViewModelProvider
import com.lk.car.cl.amap_library.fragment.NaviBasicFragment
import com.lk.plugin.HostRule
import com.lk.plugin.common.ClsNameConstants
import com.lk.plugin.common.DataStoreCommon
import com.lk.plugin.data.NaviInfo
import com.lk.plugin.data.PlAppData
import com.lk.plugin.installApp
import com.lk.plugin.launchSkin
import com.lk.plugin.settle
import com.lk.plugin.skin.commons.Constants
import com.lk.plugin.skin.localFragmentManager
import com.lk.plugin.skin.states.SelectAppDropState
import com.lk.plugin.skin.viewmodel.PluginViewModel
import host.HostActivity
import host.HostRecorder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class ComponentsTest {
    @get:Rule(order = 1)
    val hostRule = HostRule()

    @get:Rule(order = 0)
    val compose = createEmptyComposeRule()

    private lateinit var activity: HostActivity
    private lateinit var model: PluginViewModel

    /**
     * Matches the first app installed in `show()`.
     */
    private val map = PlAppData("地图", "com.a.map", "com.a.map.Main")

    /** Starts the Compose skin, then shows the component in its place, with the skin's view model. */
    private fun show(content: @Composable () -> Unit) {
        installApp("com.a.map", "com.a.map.Main", "地图")
        installApp("com.b.music", "com.b.music.Main", "音乐")
        // the home page refreshes its picture-in-picture area every second for ever: time moves
        // only on request
        compose.mainClock.autoAdvance = false
        activity = launchSkin(HostActivity.SKIN_COMPOSE)
        model = ViewModelProvider(activity.skin)[PluginViewModel::class.java]
        // The skin's own content is replaced, but its view model stays in use through `model`.
        activity.setContentView(ComposeView(activity).apply {
            setContent { CompositionLocalProvider(localFragmentManager provides activity.supportFragmentManager) { content() } }
        })
        settle()
        // Cleared so that skin start-up calls do not appear in the `calls()` results.
        HostRecorder.clear()
    }

    private fun settle() = compose.settle()

    /**
     * Uses `settle` as the step so frames advance under the manual clock while waiting.
     */
    private fun waitUntil(condition: () -> Boolean) = com.lk.plugin.waitUntil(step = ::settle, condition = condition)

    private fun tap(text: String, long: Boolean = false) {
        // `onNodeWithText` fails unless exactly one node has the text, so a tap also checks that
        // the label is unique.
        compose.onNodeWithText(text).performTouchInput { if (long) longClick() else click() }
        settle()
    }

    /**
     * Keeps recorded calls starting with the given prefix, in order.
     */
    private fun calls(prefix: String) = HostRecorder.snapshot().filter { it.startsWith(prefix) }

    private fun common() = model.commonAppListState.map { it.appPkg }

    @Test
    fun appPickerAddsTheTappedAppToTheCommonApps() {
        val state = SelectAppDropState()
        show { MainSelectAppDrop(state, model) }
        // Opens the picker without a callback, so a chosen app goes to the common apps.
        state.show()
        settle()
        // a touch that is taken back, then the list changes: each slot hands on the app that it shows now
        waitUntil { model.installedAppListState.size == 2 }
        // Press then cancel is a withdrawn touch; it must not pick the map.
        compose.onNodeWithText("地图").performTouchInput { down(center); cancel() }
        // Reversing the list in place means the slot that showed the map now shows music. The tap
        // that follows must hand on music.
        model.installedAppListState.reverse()
        settle()
        tap("音乐")
        waitUntil { common() == listOf("com.b.music") }
        // Picking closes the picker, and its entries leave the tree.
        assertFalse(state.show)
        compose.onNodeWithText("音乐").assertDoesNotExist()
    }

    @Test
    fun appPickerWithACallbackClosesTheBuiltInPageAndHandsTheAppOn() {
        val state = SelectAppDropState()
        val picked = mutableListOf<PlAppData>()
        show { MainSelectAppDrop(state, model) { picked += it } }
        // In callback mode the chosen app goes to the lambda, and the built-in page for that
        // package is closed instead of the common list changing.
        state.show(callback = true)
        settle()
        tap("地图")
        waitUntil { picked.isNotEmpty() }
        assertEquals("com.a.map", picked.single().appPkg)
        assertEquals(listOf("pluginInvoke(CloseBuildInIndependentPage, [com.a.map])"), calls("pluginInvoke(Close"))
        assertTrue(common().isEmpty())
    }

    @Test
    fun appPickerInPictureInPictureModeClosesPictureInPicture() {
        val state = SelectAppDropState()
        show { MainSelectAppDrop(state, model) }
        model.piPState.isShowPicInPic = true
        // In picture-in-picture mode the picker lists the apps and offers a button that turns
        // picture-in-picture off.
        state.show(picInPicSel = true)
        settle()
        compose.onNodeWithText("地图").assertExists()
        tap("关闭画中画")
        waitUntil { !state.show }
        assertFalse(model.piPState.isShowPicInPic)
        // Only two `pluginInvoke` calls happen: fetching the supported list and closing
        // picture-in-picture.
        assertEquals(listOf("pluginInvoke(getPipSupportAppList)", "pluginInvoke(ClosePiP, null)"), calls("pluginInvoke"))
    }

    @Test
    fun dockItemOpensItsAppOrLocalPageAndPicksAReplacement() {
        // A local entry carries a fragment class name instead of a package and activity.
        val local = PlAppData("音乐", ClsNameConstants.PhoneMusicFragment)
        // Held in state so the first slot's app can be swapped later in the test.
        val first = mutableStateOf(map)
        show {
            Column {
                MainDockItemBox(Modifier.size(80.dp), DockNone, first.value, startPage = activity.startPage, pluginViewModel = model) { Text("外部") }
                MainDockItemBox(Modifier.size(80.dp), DockNone, local, startPage = activity.startPage, pluginViewModel = model) { Text("本地") }
                MainDockItemBox(Modifier.size(80.dp), DockAdd, null, startPage = activity.startPage, pluginViewModel = model) { Text("添加") }
                MainDockItemBox(Modifier.size(80.dp), DockRemove, null, startPage = activity.startPage, pluginViewModel = model) { Text("删除") }
            }
        }
        tap("外部")
        tap("本地")
        // An external app opens as package/activity; a local entry opens its fragment page.
        assertEquals(
            listOf("startExternalActivityPageV2(com.a.map/com.a.map.Main)", "startFragmentThroughActivityPage(${ClsNameConstants.PhoneMusicFragment})"),
            calls("start")
        )
        // The add slot opens the picker, and picking the map stores it as the one common app.
        tap("添加")
        tap("地图")
        waitUntil { common() == listOf("com.a.map") }
        // A long press on a filled slot opens the picker to replace its app: the map becomes
        // music.
        tap("外部", long = true)
        tap("音乐")
        waitUntil { common() == listOf("com.b.music") }
        tap("删除")
        // The remove slot empties the common list.
        waitUntil { common().isEmpty() }
        // the slot now holds another app, and a tap opens that one
        first.value = local
        settle()
        tap("外部")
        // The tap uses the app the slot holds now, not the one it was composed with.
        assertEquals("startFragmentThroughActivityPage(${ClsNameConstants.PhoneMusicFragment})", calls("start").last())
    }

    @Test
    fun singleButtonStoresTheChosenAppAndThenShowsAndOpensIt() {
        var clicks = 0
        show {
            // "SingleBtn" is the store key for the chosen app; the bitmap and label are shown
            // while nothing is stored.
            MainSingleBtnReplaceBox(Modifier.size(80.dp), "SingleBtn", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).asImageBitmap(), "默认", activity.startPage, model,
                onClick = { clicks++ }, onLongPress = { false }) { _, label -> Text(label) }
        }
        // With no stored app a tap calls `onClick`.
        tap("默认")
        assertEquals(1, clicks)
        // A long press whose handler returns false opens the picker.
        tap("默认", long = true)
        tap("地图")
        // The button shows the stored app's label once the store has been read back.
        waitUntil { runCatching { compose.onNodeWithText("地图").assertExists() }.isSuccess }
        // Now the tap opens the stored app, and `onClick` is not called again.
        tap("地图")
        assertEquals(listOf("startExternalActivityPageV2(com.a.map/com.a.map.Main)"), calls("start"))
        assertEquals(1, clicks)
        // a stored app whose logo cannot be read (the platform decodes it to null) shows the given
        // icon with its own label
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false)
        // Writes straight to the button's key, to check the button follows the store.
        runBlocking { DataStoreCommon.putEntity(stringPreferencesKey("SingleBtn"), PlAppData("导航", "com.c.nav", "com.c.nav.Main")) }
        waitUntil { runCatching { compose.onNodeWithText("导航").assertExists() }.isSuccess }
    }

    @Test
    fun textNavigationShowsDistanceUnitAndDescriptionOrThePlaceholder() {
        show {
            // Only the last three of the six values are rendered: distance, unit and description.
            MainTextNavigationBox2(pluginViewModel = model) { _, _, _, distance, unit, description -> Text("$distance|$unit|$description") }
        }
        // Before any navigation info the placeholder text is shown.
        compose.onNodeWithText("2.8|Km|等待开始导航").assertExists()
        activity.bridge.sendNavigationInfo(NaviInfo(null, 1560f, "长安街"), null)
        settle()
        // 1560 m shows as 1.5 Km, one decimal cut off rather than rounded (rounding would give
        // 1.6). The road name gets a fixed prefix.
        compose.onNodeWithText("1.5|Km|进入长安街").assertExists()
        activity.bridge.sendNavigationInfo(NaviInfo(null, 850f, "长安街"), null)
        settle()
        // Below 1000 the distance is shown in whole metres with unit m.
        compose.onNodeWithText("850|m|进入长安街").assertExists()
    }

    @Test
    fun sdkNavigationPageShowsTheMapFragmentAndBackHidesIt() {
        // Stored before `show()`, so the page finds the fragment class name when it starts.
        runBlocking { DataStoreCommon.putBasicType(Constants.DSKeyPublicEditionPiPPkg, NaviBasicFragment::class.java.name) }
        show { MainSDKNavigationPage(Modifier.fillMaxSize(), activity.supportFragmentManager, model) }
        // The page adds the map fragment in the container with id
        // `androidx.appcompat.R.id.action_bar_title`.
        waitUntil { activity.supportFragmentManager.findFragmentById(androidx.appcompat.R.id.action_bar_title) is NaviBasicFragment }
        model.textNaviState.showNavMap = true
        settle()
        // While the map is shown, back hides it instead of going to the host.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(model.textNaviState.showNavMap)
        // with the map hidden, back is left to the host
        settle()
        assertFalse(activity.onBackPressedDispatcher.hasEnabledCallbacks())
    }

    @Test
    fun colorSelectorStoresCardAndAlphaAndMarksTheStoredCard() {
        var closed = 0
        show { MainFloatingTransItemColorSelector { closed++ } }
        // Stored id 3 marks the fourth of the five entries.
        runBlocking { DataStoreCommon.putTransparentColorDataId(3) }
        waitUntil { FloatingItemColorDataList.map { it.selected } == listOf(false, false, false, true, false) }
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(200f) }
        settle()
        // The alpha is written to the store asynchronously, so the test waits for the stored
        // value.
        waitUntil { runBlocking { DataStoreCommon.getTransparentColorAlpha() } == 200 }
        tap("取消")
        tap("确定")
        // Both cancel and confirm call the close callback, once each.
        assertEquals(2, closed)
    }

    @Test
    fun coverTurnsWhilePlayingAndKeepsItsAngleWhenPaused() {
        show { MainMusicCoverRotateImage(Modifier.size(96.dp), ColorPainter(Color.Red), model) }
        // Selecting the phone player lets `musicControl` drive the cover's play state.
        runBlocking { DataStoreCommon.putBasicType(Constants.selectedMusicAppPackage, "Phone/本地音乐") }
        waitUntil { model.musicStatusState.isChooseLocalApp }
        // the cover's rotation, as its graphics layer holds it
        fun angle() = compose.onNode(hasContentDescription("")).fetchSemanticsNode().layoutInfo.getModifierInfo()
            .firstNotNullOf { info -> (info.modifier as? InspectableValue)?.inspectableElements?.firstOrNull { it.name == "rotationZ" } }
            .value as Float
        activity.musicControl.playOrPause()
        settle()
        // 3750 ms of a 15 s turn is a quarter: 360° × 3750 / 15000 = 90°.
        compose.mainClock.advanceTimeBy(3750)
        settle()
        // one turn takes 15 s (settling adds a few frames)
        assertEquals(90f, angle(), 5f)
        activity.musicControl.playOrPause()
        settle()
        // Paused, the cover must keep this angle exactly through another 3750 ms.
        val paused = angle()
        compose.mainClock.advanceTimeBy(3750)
        settle()
        assertEquals(paused, angle(), 0f)
    }

    @Test
    fun pictureInPictureBoxFollowsItsAnchorAndGoesFullScreen() {
        show {
            Box {
                Column {
                    // The 100 dp spacer moves the anchor down, so the box must follow its position
                    // as well as its size.
                    Spacer(Modifier.height(100.dp))
                    MainPiPAnchor(Modifier.size(200.dp, 120.dp), model)
                }
                MainPiPCanBeChangeToAnchorBox(model) { Box(Modifier.fillMaxSize().testTag("pip")) }
            }
        }
        val pip = compose.onNodeWithTag("pip")
        val size = pip.fetchSemanticsNode().size
        val density = compose.density.density
        // A 1 px tolerance allows for dp-to-px rounding.
        assertEquals(200 * density, size.width.toFloat(), 1f)
        assertEquals(120 * density, size.height.toFloat(), 1f)
        model.piPState.fullScreen()
        settle()
        // Full screen makes the box wider than the anchor.
        assertTrue(pip.fetchSemanticsNode().size.width > size.width)
        model.piPState.exitFullScreen()
        settle()
        // Leaving full screen returns exactly to the anchor's size.
        assertEquals(size, pip.fetchSemanticsNode().size)
    }
}
