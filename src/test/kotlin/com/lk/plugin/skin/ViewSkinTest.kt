/*
 * Drives the View-based skin under Robolectric: each test launches it in a host activity, acts on
 * its views, and checks what they show and which calls reached the host. Any DataStore values a
 * test needs are stored before `launchSkin`, so they are already there when the skin starts.
 * Stores made later check that the skin follows changes. The expected host calls come from
 * `HostRecorder`, with `pluginInvoke` entries dropped, and are compared in the order they were
 * recorded. `waitUntil` covers asynchronous work, such as store reads and embedded activities,
 * before each assertion.
 */
package com.lk.plugin.skin

import android.app.ActivityView
import android.content.ComponentName
import android.hardware.display.DisplayManager
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import com.lk.plugin.common.DataStoreCommon
import com.lk.plugin.HostRule
import com.lk.plugin.idle
import com.lk.plugin.launchSkin
import com.lk.plugin.skin.commons.Constants
import com.lk.plugin.waitUntil
import host.HostActivity
import host.HostRecorder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewSkinTest {
    /**
     * Assigned by each test from `launchSkin`, so `view()` and `displays()` can only be used after
     * the launch.
     */
    private lateinit var activity: HostActivity

    @get:Rule
    val host = HostRule()

    /**
     * Blocks the test thread until the write has finished, so the launch or `waitUntil` that
     * follows runs against the value already stored.
     */
    private fun store(key: androidx.datastore.preferences.core.Preferences.Key<String>, value: String) =
        runBlocking { DataStoreCommon.putBasicType(key, value) }

    /**
     * The view type is whatever the caller asks for; asking for the wrong type fails only where
     * the result is used as that type.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    /**
     * Drops `pluginInvoke` entries so that the expected lists name only the calls the skin made
     * into the host, in recorded order.
     */
    private fun hostCalls() = HostRecorder.snapshot().filter { !it.startsWith("pluginInvoke") }

    @Test
    fun menuBarHighlightsOnlyTheTappedIconAndCallsTheHost() {
        activity = launchSkin(HostActivity.SKIN_VIEW)
        // Each button is paired with its icon. After every click, exactly the tapped button's icon
        // must be selected among all five.
        val buttons = listOf(R.id.btnMenu to R.id.ivMenu, R.id.btnLocation to R.id.ivLocation, R.id.btnPhone to R.id.ivPhone,
            R.id.btnMusic to R.id.ivMusic, R.id.btnHome to R.id.ivHome)
        for ((btn, icon) in buttons) {
            view<View>(btn).performClick()
            // Comparing against a one-element list rules out both no icon selected and more than
            // one selected.
            assertEquals(listOf(icon), buttons.map { it.second }.filter { view<View>(it).isSelected })
        }
        view<View>(R.id.btnLocation).performLongClick()
        view<View>(R.id.btnMusic).performLongClick()
        // The click order (menu, location, phone, music, home) gives the tap sequence: a page, 17,
        // 19, 18, another page. So location records 17, phone 19 and music 18, and the two long
        // clicks record 17 then 18.
        assertEquals(
            listOf(
                "startFragmentThroughActivityPage(com.lk.car.el.ui.fragments.menu.HFTopMenuFragment)",
                "onClick(17)", "onClick(19)", "onClick(18)",
                "startFragmentThroughActivityPage(com.lk.car.el.ui.fragments.homepage.HomePageAppListFragment)",
                "onLongClick(17)", "onLongClick(18)",
            ),
            hostCalls()
        )
    }

    @Test
    fun homeFragmentShowsItsComposeImage() {
        activity = launchSkin(HostActivity.SKIN_VIEW)
        val composeView = view<ComposeView>(R.id.composeView)
        // The Compose content must have been composed, and its first child laid out with a
        // non-zero width.
        assertTrue(composeView.hasComposition)
        assertTrue(composeView.getChildAt(0).width > 0)
    }

    @Test
    fun shortcutsOpenTheirPagesWithDeepLinks() {
        activity = launchSkin(HostActivity.SKIN_VIEW)
        // The three shortcuts open their pages in tap order; the first two also pass a second
        // fragment, whose arguments appear in braces.
        listOf(R.id.ivBtnMsg, R.id.ivBtnStore, R.id.ivBtnSkin).forEach { view<View>(it).performClick() }
        assertEquals(
            listOf(
                "startFragmentThroughActivityPage(com.lk.car.el.ui.fragments.menu.HFTopMenuFragment, com.lk.car.el.ui.fragments.menu.HFTConversationFragment{abc=0.0})",
                "startFragmentThroughActivityPage(com.lk.car.el.ui.fragments.appviewboard.BoardHomeFragment, com.lk.car.el.ui.fragments.appviewboard.BoardAppStoreFragment{})",
                "startFragmentThroughActivityPage(com.lk.car.el.ui.fragments.menu.SkinManageFragment)",
            ),
            hostCalls()
        )
    }

    @Test
    fun musicCardWithThePhonePlayerForwardsControlsAndShowsItsState() {
        // The phone player is selected before launch, so the card starts with the controller
        // rather than the chooser.
        store(Constants.selectedMusicAppPackage, "Phone/本地音乐")
        activity = launchSkin(HostActivity.SKIN_VIEW)
        waitUntil { view<View>(R.id.rlMusicController).visibility == View.VISIBLE }
        assertEquals(View.GONE, view<View>(R.id.rlMusicNotApp).visibility)
        waitUntil { view<TextView>(R.id.tvMusicName).text == "示例歌曲" }
        assertEquals("示例歌手", view<TextView>(R.id.tvArtist).text)

        view<View>(R.id.btnPlayOrPause).performClick()
        // The icon swap follows the play state asynchronously, so the test waits for the pause
        // drawable instead of asserting at once.
        waitUntil { shadowOf(view<ImageView>(R.id.btnPlayOrPause).drawable).createdFromResId == R.drawable.ic_music_pause }
        view<View>(R.id.btnNext).performClick()
        view<View>(R.id.btnPrevious).performClick()
        val seekBar = view<SeekBar>(R.id.seekBarMusicProgress)
        seekBar.progress = 50_000
        // Setting `progress` in code does not end a drag, so the listener's stop-tracking call is
        // made by hand; that is what produces the `seekTo(50000)` call.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        // Progress is in milliseconds: 50,000 reads as 00:50 and the 200,000 maximum is 200
        // seconds.
        waitUntil { view<TextView>(R.id.tvCurrentTime).text == "00:50" }
        assertEquals(50_000, seekBar.progress)
        assertEquals(200_000, seekBar.max)
        // `initController` comes from the start. Next and previous are each followed by a
        // `seekTo(0)`, and the released drag adds the final seek.
        assertEquals(
            listOf("initController()", "playOrPause()", "playNext()", "seekTo(0)", "playPrevious()", "seekTo(0)", "seekTo(50000)"),
            hostCalls()
        )
    }

    @Test
    fun musicCardWithAnotherPlayerShowsTheChooser() {
        // Any package other than the phone player makes the card show the chooser panel.
        store(Constants.selectedMusicAppPackage, "com.other.music")
        activity = launchSkin(HostActivity.SKIN_VIEW)
        waitUntil { view<View>(R.id.rlMusicNotApp).visibility == View.VISIBLE }
        assertEquals(View.GONE, view<View>(R.id.rlMusicController).visibility)
        view<View>(R.id.rlMusicNotApp).performClick()
        view<View>(R.id.rlMusicNotApp).performLongClick()
        view<View>(R.id.includeChildMusic).performClick()
        // A tap and a long press on the chooser both record the same long-click call, while the
        // inner music view opens the phone music page.
        assertEquals(
            listOf("onLongClick(18)", "onLongClick(18)", "startFragmentThroughActivityPage(com.lk.car.el.ui.fragments.music.PhoneMusicFragment)"),
            hostCalls()
        )
    }

    @Test
    fun fmTileTapAndLongPress() {
        activity = launchSkin(HostActivity.SKIN_VIEW)
        view<View>(R.id.includeLayoutFm).performClick()
        view<View>(R.id.includeLayoutFm).performLongClick()
        // The FM tile records id 20 for both a tap and a long press.
        assertEquals(listOf("onClick(20)", "onLongClick(20)"), hostCalls())
    }

    @Test
    fun mapAreaEmbedsTheStoredAppAndFallsBackToThePlaceholder() {
        // The stored value is package and activity class joined by a slash.
        store(Constants.selectedPicInPicPackage, "com.example.map/com.example.map.MainActivity")
        activity = launchSkin(HostActivity.SKIN_VIEW)
        val container = view<android.view.ViewGroup>(R.id.containerActView)
        // Waits both for the embedded view to be added and for the activity start, since the two
        // happen asynchronously.
        waitUntil { container.childCount == 1 && shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(container.getChildAt(0) is ActivityView)
        // The started component is the stored string split at the slash.
        assertEquals(ComponentName("com.example.map", "com.example.map.MainActivity"), shadowOf(activity).nextStartedActivity.component)
        assertEquals(View.VISIBLE, view<View>(R.id.btnSwitchFillScreen).visibility)

        view<View>(R.id.btnSwitchFillScreen).performClick()
        // The fill-screen button opens the picker dialog with argument 1 instead of acting on its
        // own.
        assertEquals(listOf("startDialogFragment(com.lk.car.el.ui.dialogs.PicInPicSelectDialogFragment, 1)"), hostCalls())

        store(Constants.selectedPicInPicPackage, "com.other.nav/com.other.nav.MainActivity")
        val activityManager = shadowOf(activity.getSystemService(android.app.ActivityManager::class.java))
        // Storing another app force-stops the package that was embedded before.
        waitUntil { activityManager.isPackageForceStopped("com.example.map") }

        // A value with no slash leaves nothing to embed, so the container empties.
        store(Constants.selectedPicInPicPackage, "no-activity")
        waitUntil { container.childCount == 0 }
        // the embedded view is released with its virtual display
        assertEquals(1, displays())
        // Without an embedded app the placeholder shows and the fill-screen button is hidden.
        assertEquals(View.VISIBLE, view<View>(R.id.includeLayoutChildMap).visibility)
        assertEquals(View.GONE, view<View>(R.id.btnSwitchFillScreen).visibility)
    }

    /**
     * Counts every display, including the virtual one added while an app is embedded; the count is
     * 2 then and 1 after release.
     */
    private fun displays() = activity.getSystemService(DisplayManager::class.java).displays.size

    @Test
    fun mapAreaIsReleasedWithItsViewAndEmbedsTheAppAgainInTheNewView() {
        store(Constants.selectedPicInPicPackage, "com.example.map/com.example.map.MainActivity")
        activity = launchSkin(HostActivity.SKIN_VIEW)
        // `single` fails unless there is exactly one matching fragment, so these lines also check
        // that the page holds one home fragment and one map fragment.
        val home = activity.skin.childFragmentManager.fragments.single { it is HFHomePageFragment }
        val map = home.childFragmentManager.fragments.single { it is ThirdPartyAppOpenFragment }
        waitUntil { displays() == 2 }
        // Detaching destroys the map fragment's view; `commitNow` runs this at once, so the
        // display count right after already reflects the release.
        home.childFragmentManager.beginTransaction().detach(map).commitNow()
        assertEquals(1, displays())

        // Cleared so the next peek can only see the start caused by reattaching.
        shadowOf(activity).clearNextStartedActivities()
        home.childFragmentManager.beginTransaction().attach(map).commitNow()
        // The container is looked up again because attaching creates a new view, and the old
        // container belonged to the destroyed one.
        val container = map.requireView().findViewById<android.view.ViewGroup>(R.id.containerActView)
        waitUntil { container.childCount == 1 && shadowOf(activity).peekNextStartedActivity() != null }
        map.requireView().findViewById<View>(R.id.btnSwitchFillScreen).performClick()
        assertEquals(listOf("startDialogFragment(com.lk.car.el.ui.dialogs.PicInPicSelectDialogFragment, 1)"), hostCalls())

        // one collector follows the store: the new app starts once
        shadowOf(activity).clearNextStartedActivities()
        store(Constants.selectedPicInPicPackage, "com.other.nav/com.other.nav.MainActivity")
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // Idling lets any further collectors run, so a second start would show up in the
        // `assertNull` below.
        idle()
        assertEquals(ComponentName("com.other.nav", "com.other.nav.MainActivity"), shadowOf(activity).nextStartedActivity.component)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun publicEditionShowsOnlyThePlaceholderAndOpensNoDialog() {
        store(Constants.selectedPicInPicPackage, "com.example.map/com.example.map.MainActivity")
        // The public edition is launched with a map app already stored, to show that the stored
        // app is not embedded there.
        activity = launchSkin(HostActivity.SKIN_VIEW, publicEdition = true)
        // There is no state to wait for when nothing should happen, so a fixed sleep plus idle
        // gives background work time to act.
        Thread.sleep(100)
        idle()
        assertEquals(0, view<android.view.ViewGroup>(R.id.containerActView).childCount)
        assertEquals(View.VISIBLE, view<View>(R.id.includeLayoutChildMap).visibility)
        view<View>(R.id.btnStartNavigation).performClick()
        // The navigation button records no host call in this edition.
        assertEquals(emptyList<String>(), hostCalls())
    }
}
