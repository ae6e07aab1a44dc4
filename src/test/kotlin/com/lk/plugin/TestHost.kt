package com.lk.plugin

import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.datastore.preferences.core.edit
import com.lk.plugin.common.AppContextX
import com.lk.plugin.common.DataStoreCommon
import host.HostActivity
import host.HostRecorder
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.android.controller.ActivityController

private var running: ActivityController<HostActivity>? = null

/**
 * The plug-in's DataStore lives as long as the process, so each test starts from an empty one, and
 * closes its skin at the end so that it no longer follows the store.
 */
class HostRule : TestWatcher() {
    override fun starting(description: Description) = freshHost()

    override fun finished(description: Description) {
        running?.run { pause().stop().destroy() }
        running = null
    }
}

fun freshHost() {
    HostActivity.configure = null
    AppContextX.init(RuntimeEnvironment.getApplication())
    runBlocking { DataStoreCommon.getDataStore(AppContextX.application).edit { it.clear() } }
    HostRecorder.clear()
}

/** Starts the host stand-in with a skin, as the launcher does. */
fun launchSkin(skin: String, publicEdition: Boolean = false, configure: (HostActivity) -> Unit = {}): HostActivity {
    HostActivity.configure = configure
    val intent = Intent().putExtra(HostActivity.EXTRA_SKIN, skin).putExtra(HostActivity.EXTRA_PUBLIC_EDITION, publicEdition)
    running = Robolectric.buildActivity(HostActivity::class.java, intent).setup()
    return running!!.get().also { idle() }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Stops the host activity, runs whileStopped, then starts and resumes it again. */
fun stopAndRestart(whileStopped: () -> Unit = {}) {
    running!!.pause().stop()
    whileStopped()
    running!!.restart().start().resume()
    idle()
}

/** Runs the main looper until the condition holds (work on other dispatchers posts back to it). */
fun waitUntil(timeoutMs: Long = 5000, step: () -> Unit = ::idle, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        step()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(10)
    }
}

/** The requests made of the host, without the bridge's. */
fun commonHostCalls() = HostRecorder.snapshot().filter { !it.startsWith("pluginInvoke") }

/** Makes an app launchable in the PackageManager, so the host's bridge reports it as installed. */
fun installApp(pkg: String, activity: String, label: String) {
    val app = RuntimeEnvironment.getApplication()
    val info = android.content.pm.ResolveInfo().apply {
        nonLocalizedLabel = label
        activityInfo = android.content.pm.ActivityInfo().apply {
            packageName = pkg
            name = activity
            nonLocalizedLabel = label
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = pkg }
        }
    }
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info)
}

/** The broadcasts the plug-in sent with this action. */
fun sentBroadcasts(action: String) =
    shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.filter { it.action == action }

/**
 * Lets Compose catch up with the test clock stopped: a few frames, with the main looper run
 * between them. Compose's global snapshot manager keeps the main dispatcher of the first test in a
 * process, so state written outside a composition is applied here.
 */
fun ComposeTestRule.settle() {
    repeat(5) {
        Snapshot.sendApplyNotifications()
        waitForIdle()
        mainClock.advanceTimeByFrame()
    }
    waitForIdle()
}
