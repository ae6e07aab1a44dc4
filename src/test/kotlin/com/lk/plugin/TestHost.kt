package com.lk.plugin

import android.content.Intent
import android.os.Looper
import host.HostActivity
import host.HostRecorder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the host stand-in with a skin, as the launcher does. */
fun launchSkin(skin: String, publicEdition: Boolean = false, configure: (HostActivity) -> Unit = {}): HostActivity {
    HostRecorder.clear()
    HostActivity.configure = configure
    val intent = Intent().putExtra(HostActivity.EXTRA_SKIN, skin).putExtra(HostActivity.EXTRA_PUBLIC_EDITION, publicEdition)
    return Robolectric.buildActivity(HostActivity::class.java, intent).setup().get().also { idle() }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds (work on other dispatchers posts back to it). */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(10)
    }
}
