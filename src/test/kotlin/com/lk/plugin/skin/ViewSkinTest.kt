package com.lk.plugin.skin

import android.view.View
import com.lk.plugin.launchSkin
import host.HostActivity
import host.HostRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewSkinTest {

    @Test
    fun menuBarHighlightsTheTappedIconAndCallsTheHost() {
        val activity = launchSkin(HostActivity.SKIN_VIEW)
        activity.findViewById<View>(R.id.btnMenu).performClick()
        activity.findViewById<View>(R.id.btnPhone).performClick()
        assertTrue(activity.findViewById<View>(R.id.ivPhone).isSelected)
        assertFalse(activity.findViewById<View>(R.id.ivMenu).isSelected)
        assertEquals(
            listOf("startFragmentThroughActivityPage(com.lk.car.el.ui.fragments.menu.HFTopMenuFragment)", "onClick(19)"),
            HostRecorder.snapshot().filter { it.startsWith("on") || it.startsWith("start") }
        )
    }
}
