/*
 * Checks the plug-in's shared code under Robolectric without a host activity. Most tests call the
 * code directly and assert on what it returns. The DataStore test first empties the process-wide
 * store with freshHost. The collector test runs its coroutine on the IO dispatcher while the test
 * thread polls the main looper until the result arrives.
 */
package com.lk.plugin.common

import android.content.res.Resources
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lk.plugin.basics.SkinPluginFragment
import com.lk.plugin.custom.MovingCardView
import com.lk.plugin.data.PlAppData
import com.lk.plugin.extensions.getText
import com.lk.plugin.extensions.newSkinPluginFragmentInstance
import com.lk.plugin.freshHost
import com.lk.plugin.waitUntil
import com.lk.plugin.interfaces.deepLink
import com.lk.plugin.skin.commons.ChineseDate
import host.HostMusicControl
import host.HostStartPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class SdkTest {

    @Test
    fun dataStoreKeepsBasicTypesAndEntities() = runBlocking {
        // Without this, a count stored by an earlier test in the same process would break the null
        // check below.
        freshHost()
        val count = intPreferencesKey("count")
        val app = stringPreferencesKey("app")
        assertNull(DataStoreCommon.basicTypeFlow(count).first())
        DataStoreCommon.putBasicType(count, 3)
        DataStoreCommon.putEntity(app, PlAppData("地图", "com.a.map", "com.a.map.Main"))
        assertEquals(3, DataStoreCommon.basicTypeFlow(count).first())
        assertEquals(3, DataStoreCommon.basicType2Flow(count).first())
        // The entity was stored as a String under the same key, so the basic flow yields its JSON.
        // The logo is transient, so it round-trips as null and equality holds.
        val stored = GsonCommon.gson.fromJson(DataStoreCommon.basicTypeFlow(app).first(), PlAppData::class.java)
        assertEquals(PlAppData("地图", "com.a.map", "com.a.map.Main"), stored)
    }

    @Test
    fun entityCollectorsHandOnTheStoredType() {
        val json = GsonCommon.gson.toJson(PlAppData("地图", "com.a.map", "com.a.map.Main"))
        var one: PlAppData? = null
        var list: List<PlAppData>? = null
        CoroutineScope(Dispatchers.IO).launch {
            GetEntityCollector(PlAppData::class.java) { one = it }.emit(json)
            EntityListCollector(PlAppData::class.java) { list = it }.emit("[$json]")
        }
        // list is assigned after one in the same coroutine, so once list is set, both are.
        waitUntil { list != null }
        assertEquals("com.a.map", one!!.appPkg)
        assertEquals("com.a.map", list!!.single().appPkg)
    }

    /**
     * GregorianCalendar months are zero-based, hence month - 1.
     */
    private fun lunar(year: Int, month: Int, day: Int) = ChineseDate(GregorianCalendar(year, month - 1, day).time).run {
        listOf(getLunarYearString(), getLunarMonthString(), getLunarDayString(), getLFestivalName())
    }

    @Test
    fun chineseDateGivesTheLunarDateAndItsFestival() {
        // ChineseCalendar gives cycle year 41 here, so cycleYear is 40: 40 % 10 = 0 gives 甲 and 40
        // % 12 = 4 gives 辰.
        assertEquals(listOf("甲辰年", "正月", "初一", "春节"), lunar(2024, 2, 10))
        // Day 30 is the last day of the twelfth month, so 除夕 comes from the getActualMaximum check
        // rather than the map.
        assertEquals(listOf("癸卯年", "腊月", "三十", "除夕"), lunar(2024, 2, 9))
        assertEquals(listOf("癸卯年", "八月", "十五", "中秋节"), lunar(2023, 9, 29))
        assertEquals(listOf("甲辰年", "冬月", "廿一", ""), lunar(2024, 12, 21))
        // A leap month gets the 闰 prefix and never a festival.
        assertEquals(listOf("乙巳年", "闰六月", "初一", ""), lunar(2025, 7, 25))
    }

    @Test
    fun textComesFromThePluginAndFallsBackToTheHost() {
        val app = RuntimeEnvironment.getApplication()
        PluginContextX.hostResources = app.resources
        PluginContextX.pluginResources = app.resources
        assertEquals("已存在", PluginContextX.getText(com.lannoro.plugin.skin.res.R.string.pl_existed))
        // System resources hold only framework entries, so the plug-in lookup throws and the
        // host's resources answer.
        PluginContextX.pluginResources = Resources.getSystem()
        assertEquals("已存在", PluginContextX.getText(com.lannoro.plugin.skin.res.R.string.pl_existed))
    }

    @Test
    fun deepLinkAndNewFragmentsCarryTheirData() {
        val link = deepLink("a.Page") { putInt("tab", 2) }
        assertEquals("a.Page", link.fragmentCls)
        assertEquals(2, link.bundle.getInt("tab"))

        val parent = object : SkinPluginFragment() {}
        parent.skinPluginStartPageCallback = HostStartPage()
        parent.musicControlListener = HostMusicControl()
        val child = parent.newSkinPluginFragmentInstance<com.lk.plugin.skin.HomeFragment>()
        // The child receives the very same instances, not copies.
        assertSame(parent.skinPluginStartPageCallback, child.skinPluginStartPageCallback)
        assertSame(parent.musicControlListener, child.musicControlListener)
    }

    @Test
    fun movingCardMovesOnlyInsideItsBoundsAndClicksOnATap() {
        val card = MovingCardView(RuntimeEnvironment.getApplication(), null)
        card.layout(0, 0, 100, 100)
        card.setParentRect(Rect(0, 0, 500, 500))
        var clicks = 0
        card.setOnClickListener { clicks++ }
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, y: Float, at: Long) =
            card.dispatchTouchEvent(MotionEvent.obtain(down, down + at, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, 50f, 50f, 0)
        touch(MotionEvent.ACTION_MOVE, 250f, 250f, 10)
        // Dragging from (50, 50) to (250, 250) moves the card by 200.
        assertEquals(200f, card.x)
        touch(MotionEvent.ACTION_MOVE, 480f, 250f, 20)
        // At 480 the card's right edge would pass the 500-wide parent, and x stays 200 rather than
        // being clamped to 400.
        assertEquals(200f, card.x)
        touch(MotionEvent.ACTION_UP, 480f, 250f, 30)
        // A release that ends a drag does not click.
        assertEquals(0, clicks)

        touch(MotionEvent.ACTION_DOWN, 210f, 210f, 100)
        touch(MotionEvent.ACTION_UP, 210f, 210f, 110)
        // A press and release at one point inside the card, which now spans 200 to 300, counts as
        // a click.
        assertEquals(1, clicks)
    }
}
