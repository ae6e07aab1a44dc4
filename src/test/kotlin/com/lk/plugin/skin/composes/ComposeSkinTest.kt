/*
 * Tests the Compose skin on a 1280×720 dp landscape screen, launching it before each test and
 * fetching its `PluginViewModel` so tests can read and set state directly. The compose rule (order
 * 0) wraps `HostRule` (order 1). Its main clock is switched to manual, so frames move only through
 * `settle()`. Buttons and tiles are hit by coordinates computed from the root size and density,
 * not by text. Tests whose names start with `publicEdition` launch the public edition. Host calls
 * are checked with `commonHostCalls` or with filtered `HostRecorder` snapshots.
 */
package com.lk.plugin.skin.composes

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import com.lk.plugin.common.DataStoreCommon
import com.lk.plugin.installApp
import com.lk.plugin.skin.commons.Constants
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.lk.plugin.commonHostCalls
import com.lk.plugin.HostRule
import com.lk.plugin.launchSkin
import com.lk.plugin.settle
import com.lk.plugin.skin.commons.ChineseDate
import com.lk.plugin.skin.viewmodel.PluginViewModel
import com.lk.plugin.waitUntil
import com.lannoro.auto.business.amap.fragment.NaviBasicFragment
import com.lannoro.auto.business.dact.SinglePipFragment
import host.HostActivity
import host.HostRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class ComposeSkinTest {
    @get:Rule(order = 1)
    val host = HostRule()

    @get:Rule(order = 0)
    val compose = createEmptyComposeRule()

    @get:Rule
    val name = TestName()

    private lateinit var activity: HostActivity
    private lateinit var model: PluginViewModel

    @Before
    fun setUp() {
        // The test method's name decides the edition, so a test opts in just by its
        // `publicEdition` prefix.
        activity = launchSkin(HostActivity.SKIN_COMPOSE, publicEdition = name.methodName.startsWith("publicEdition"))
        // The view model is scoped to the skin fragment as its owner.
        model = ViewModelProvider(activity.skin)[PluginViewModel::class.java]
        // the picture-in-picture area refreshes itself every second for ever: time moves only on request
        compose.mainClock.autoAdvance = false
        settle()
    }

    private fun settle() = compose.settle()

    /**
     * Coordinates are in pixels relative to the root. Settling after each touch makes the recorded
     * calls and state complete before the next tap.
     */
    private fun tap(x: Float, y: Float, long: Boolean = false) {
        compose.onRoot().performTouchInput { if (long) longClick(Offset(x, y)) else click(Offset(x, y)) }
        settle()
    }

    @Test
    fun homePageShowsTheClockAndCallsTheHost() {
        val time = model.dateTimeState
        // The clock reads date, weekday and hour:minute, built from the same state object the
        // screen uses.
        compose.onNodeWithText("${time.currentYMD} ${time.currentWeek} ${time.currentHour}:${time.currentMinute}").assertExists()

        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        val root = compose.onRoot().fetchSemanticsNode().size
        val d = compose.density.density
        // the six bottom buttons share the left half of the bottom row
        val half = (root.width - 53 * d) / 2
        // 53 dp above the bottom edge, i.e. 667 dp on a 720 dp screen.
        val bottomY = root.height - 53 * d
        // The span after the 32 dp start is half − 24 dp = 589.5 dp, so each of the six slots is
        // 98.25 dp wide. Centres sit at 32 + 98.25 × (i + 0.5) dp, the first at about 81 dp.
        for (i in 0 until 6) tap(32 * d + (half - 24 * d) * (i + 0.5f) / 6, bottomY)
        for (i in 0 until 6) tap(32 * d + (half - 24 * d) * (i + 0.5f) / 6, bottomY, long = true)
        // the FM tile sits under the music panel
        val fmY = root.height - 167 * d
        tap(156 * d, fmY)
        tap(156 * d, fmY, long = true)
        // The first entry comes from the first clickable node. The six taps give the next six
        // calls in button order. Only three of the six long presses record anything: 19, 18, 17.
        assertEquals(
            listOf(
                "startFragmentThroughActivityPage(com.lk.car.el.ui.fragments.homepage.HomePageAppListFragment)",
                "startFragmentThroughActivityPage(com.lk.car.el.ui.fragments.menu.HFTopMenuFragment)",
                "onClick(19)",
                "startFragmentThroughActivityPage(com.lk.car.el.ui.fragments.menu.HFTopMenuFragment, com.lk.car.el.ui.fragments.menu.HFTConversationFragment{})",
                "onClick(18)",
                "startFragmentThroughActivityPage(com.lk.car.el.ui.fragments.menu.SkinManageFragment)",
                "onClick(17)",
                "onLongClick(19)", "onLongClick(18)", "onLongClick(17)",
                "onClick(20)", "onLongClick(20)",
            ),
            commonHostCalls()
        )
    }

    @Test
    fun musicPanelForwardsControlsAndSeeksToTheDraggedFraction() {
        // With a 200,000 ms duration, a slider fraction maps straight to a position: 0.25 gives
        // 50,000.
        model.musicStatusState.duration = 200_000L
        settle()
        val slider = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        val bounds = slider.fetchSemanticsNode().boundsInRoot
        val d = compose.density.density
        // Three 44 dp buttons share the slider's width with four equal gaps.
        val gap = (bounds.width - 3 * 44 * d) / 4
        // Button i's centre is left + gap × (i + 1) + 44 dp × i + 22 dp, and 22 dp below the
        // slider. The expected list gives their order: previous, play/pause, next.
        for (i in 0 until 3) tap(bounds.left + gap * (i + 1) + 44 * d * i + 22 * d, bounds.bottom + 22 * d)
        slider.performSemanticsAction(SemanticsActions.SetProgress) { it(0.25f) }
        settle()
        // 40 dp above the slider lies the panel itself, whose tap and long press record id 18.
        tap(bounds.center.x, bounds.top - 40 * d)
        tap(bounds.center.x, bounds.top - 40 * d, long = true)
        assertEquals(50_000L, model.musicStatusState.currentPos)
        assertEquals(
            listOf("playPrevious()", "seekTo(0)", "playOrPause()", "playNext()", "seekTo(0)", "seekTo(50000)", "onClick(18)", "onLongClick(18)"),
            commonHostCalls()
        )
    }

    /** Taps the map area's placeholder and picks the map app in the host's picker. */
    private fun pickMapApp() {
        installApp("com.a.map", "com.a.map.Main", "地图")
        val root = compose.onRoot().fetchSemanticsNode().size
        val d = compose.density.density
        // the placeholder fills the map area right of the 273dp column, between the top bar and the bottom row
        tap((313 * d + root.width - 20 * d) / 2, (83 * d + root.height - 106 * d) / 2)
        // With the manual clock the picker only appears while frames are driven, so `settle` is
        // the wait step.
        waitUntil(step = ::settle) { compose.onAllNodesWithText("地图").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("地图").performTouchInput { click() }
    }

    /**
     * Looks up the skin's child fragment placed in the container with id
     * `android.R.id.candidatesArea`.
     */
    private fun hostFragmentInArea() = activity.skin.childFragmentManager.findFragmentById(android.R.id.candidatesArea)

    @Test
    fun pictureInPictureAreaPicksAnAppAndStoresIt() {
        pickMapApp()
        // Picking an app first switches picture-in-picture on, then puts `SinglePipFragment` in
        // the area.
        waitUntil(step = ::settle) { model.piPState.isShowPicInPic }
        waitUntil(step = ::settle) { hostFragmentInArea() is SinglePipFragment }
        assertEquals(true, activity.bridge.hostInvoke("IsOpenPiPSysApp"))
        assertEquals("com.a.map/com.a.map.Main",
            runBlocking { DataStoreCommon.basicTypeFlow(Constants.selectedPicInPicPackage).first() })
        // Keeps the PiP selection, list fetch and close calls, and drops those containing "Is",
        // "Location" or `setPiPViewRect`. Three calls remain, in order.
        assertEquals(
            listOf("pluginInvoke(PiPselectPiPApp())", "pluginInvoke(getPipSupportAppList)", "pluginInvoke(CloseBuildInIndependentPage, [com.a.map])"),
            HostRecorder.snapshot().filter { it.startsWith("pluginInvoke(PiP") || it.startsWith("pluginInvoke(get") || it.startsWith("pluginInvoke(Close") }
                .filter { !it.contains("Is") && !it.contains("Location") && !it.contains("setPiPViewRect") }
        )
    }

    @Test
    fun publicEditionShowsTheHostsNavigationMapOnceAnAppIsPicked() {
        pickMapApp()
        waitUntil(step = ::settle) { hostFragmentInArea() is NaviBasicFragment }
        // The public edition stores only the package, under its own key, and shows the host's
        // navigation fragment in the area.
        assertEquals("com.a.map", runBlocking { DataStoreCommon.basicTypeFlow(Constants.DSKeyPublicEditionPiPPkg).first() })
        settle()
        // The skin stays resumed after the host fragment is shown, and the map goes full screen
        // with the navigation map shown.
        assertTrue(activity.skin.isResumed)
        assertEquals(true, activity.bridge.hostInvoke("IsOpenPiP"))
        assertEquals(true, activity.bridge.hostInvoke("PiPSDKMapFullScreen"))
        assertTrue(model.piPState.fullScreen && model.textNaviState.showNavMap)
    }

    @Test
    fun dateTimeAndLunarDateFillTheStateWhileStarted() {
        val time = model.dateTimeState
        // Created in the test so its lunar strings are computed for the same day as the state's.
        val lunar = ChineseDate()
        // The seconds field is filled last here only as the signal that the state has been
        // written.
        waitUntil { time.currentSecond.isNotEmpty() }
        assertEquals(lunar.getLunarYearString(), time.chineseYear)
        assertEquals(lunar.getLunarMonthString(), time.chineseMonth)
        assertEquals(lunar.getLunarDayString(), time.chineseDay)
        // Minutes are zero-padded to two digits.
        assertEquals(2, time.currentMinute.length)
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR).toString(), time.currentYear)
        // half past midnight reads 12 on the twelve-hour clock
        val zone = java.util.TimeZone.getDefault()
        // Minutes to shift so local time becomes 00:30. For example, at 14:00 UTC the minute of
        // day is 840, giving an offset of 30 − 840 = −810 minutes.
        val offset = 30 - (System.currentTimeMillis() / 60_000 % 1440).toInt()
        try {
            // `SimpleTimeZone` takes its raw offset in milliseconds.
            java.util.TimeZone.setDefault(java.util.SimpleTimeZone(offset * 60_000, "half past midnight"))
            // At 00:30 the 24-hour field must read 0 and the 12-hour field 12.
            waitUntil { time.currentHourInt24 == 0 && time.currentHourInt12 == 12 }
        } finally {
            // Restored in `finally` so a failed wait does not leave the shifted zone for later
            // tests.
            java.util.TimeZone.setDefault(zone)
        }
    }
}
