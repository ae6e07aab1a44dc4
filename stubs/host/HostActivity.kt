// The host launcher stand-in (the car launcher that loads this plug-in is not rebuilt): an activity
// that does the host's part and no more. It sets up the plug-in's context, creates the skin fragment
// named in its intent, hands it the page callback and the music control, and shows it.
package host

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.lk.plugin.basics.SkinPluginFragment
import com.lk.plugin.common.AppContextX
import com.lk.plugin.common.PluginContextX

class HostActivity : FragmentActivity() {
    val startPage = HostStartPage()
    val musicControl = HostMusicControl()
    lateinit var bridge: HostBridge
    lateinit var skin: SkinPluginFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContextX.init(application)
        bridge = HostBridge(this)
        PluginContextX.application = application
        PluginContextX.hostResources = resources
        PluginContextX.pluginResources = resources
        PluginContextX.skinPluginMusicControl = musicControl
        PluginContextX.unidirectionalBridge = bridge
        configure?.invoke(this)

        val container = FrameLayout(this).apply { id = CONTAINER_ID }
        setContentView(container)
        skin = Class.forName(intent.getStringExtra(EXTRA_SKIN) ?: SKIN_VIEW).getDeclaredConstructor().newInstance() as SkinPluginFragment
        skin.setIsPublicEdition(intent.getBooleanExtra(EXTRA_PUBLIC_EDITION, false))
        skin.skinPluginStartPageCallback = startPage
        skin.musicControlListener = musicControl
        supportFragmentManager.beginTransaction().replace(CONTAINER_ID, skin).commitNow()
    }

    companion object {
        const val EXTRA_SKIN = "skin"
        const val EXTRA_PUBLIC_EDITION = "publicEdition"
        const val SKIN_VIEW = "com.lk.plugin.skin.HomeFragment"
        const val SKIN_COMPOSE = "com.lk.plugin.skin.HomeComposeFragment"
        private const val CONTAINER_ID = 0x00ff0001

        /** What a run sets up in the host before the skin is created: location, flags, weather. */
        var configure: ((HostActivity) -> Unit)? = null
    }
}
