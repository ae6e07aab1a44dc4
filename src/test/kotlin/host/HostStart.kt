/*
 * Two Robolectric tests each launch one skin through launchSkin, let the main looper run, print
 * the HostRecorder log of host calls, then save the activity's window as a PNG. The Compose test
 * first starts a local WeatherServer and points PluginRepository at it through a system property.
 * It then waits for the skin's view model to hold weather before printing the date, time and
 * weather state. Both the server and the property are undone in a finally block, even when a step
 * throws.
 */
package host

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.core.view.drawToBitmap
import androidx.lifecycle.ViewModelProvider
import com.lk.plugin.HostRule
import com.lk.plugin.data.PlLocationData
import com.lk.plugin.launchSkin
import com.lk.plugin.skin.viewmodel.PluginViewModel
import com.lk.plugin.skin.viewmodel.repository.PluginRepository
import com.lk.plugin.waitUntil
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start: the host stand-in shows each skin as the launcher does, with the weather
 * stand-in serving the host's city, prints what the plug-in asked of the host and what each skin
 * shows, and saves a screenshot of each under target/. Run it with `mvn -B test -Dtest=HostStart`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostStart {
    @get:Rule
    val host = HostRule()

    private fun screenshot(view: View, name: String) {
        // The path is relative to the process's working directory, so the image lands under the
        // build's target folder.
        val file = File("target/$name.png")
        file.outputStream().use { view.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /**
     * Advances the main looper 20 times by 100 ms, about two seconds of simulated time, so posted
     * work and layout run before state is read or drawn.
     */
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    @Test
    fun viewSkin() {
        println("== view skin: ${HostActivity.SKIN_VIEW}")
        val activity = launchSkin(HostActivity.SKIN_VIEW)
        settle()
        println("host calls while starting: ${HostRecorder.snapshot()}")
        println("date, time, weather shown: none (the view skin has no clock or weather)")
        screenshot(activity.window.decorView, "skin-view")
    }

    @Test
    fun composeSkin() {
        val server = WeatherServer().start()
        // Set before launchSkin, so the address is already in place when the skin starts.
        System.setProperty(PluginRepository.BASE_URL_SETTING, server.baseUrl)
        try {
            println("== Compose skin: ${HostActivity.SKIN_COMPOSE}, weather service at ${server.baseUrl}")
            // The lambda receives the activity, and the location stored on its bridge is what the
            // bridge returns for getLocation.
            val activity = launchSkin(HostActivity.SKIN_COMPOSE) { it.bridge.location = PlLocationData(116.4, 39.9, "110000") }
            val model = ViewModelProvider(activity.skin)[PluginViewModel::class.java]
            // Blocks until the weather text is non-empty, meaning the local server's answer has
            // reached the model.
            waitUntil { model.weatherState.weather.isNotEmpty() }
            settle()
            println("host calls while starting: ${HostRecorder.snapshot()}")
            val time = model.dateTimeState
            println("date, time shown: ${time.currentYMD} ${time.currentWeek} ${time.currentHour}:${time.currentMinute}, lunar ${time.chineseYear}${time.chineseMonth}${time.chineseDay} ${time.chineseFestivals}")
            println("weather shown: ${model.weatherState.weather} ${model.weatherState.airTemperature}℃")
            screenshot(activity.window.decorView, "skin-compose")
        } finally {
            // The property is cleared after the server stops, so later tests do not see this run's
            // address.
            server.stop()
            System.clearProperty(PluginRepository.BASE_URL_SETTING)
        }
    }
}
