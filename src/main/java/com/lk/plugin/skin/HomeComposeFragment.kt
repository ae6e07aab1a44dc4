/*
 * Hosts the Compose home skin in a fragment. It sets the shared application context on attach,
 * creates a fragment-scoped view model that follows the fragment's lifecycle, and renders HomePage
 * with the child fragment manager and the host's callbacks.
 */
package com.lk.plugin.skin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.lk.plugin.basics.SkinPluginFragment
import com.lk.plugin.common.AppContextX
import com.lk.plugin.skin.composes.HomePage
import com.lk.plugin.skin.viewmodel.PluginViewModel

/**
 * The fragment manager that the app picker opens its dialog with.
 */
val localFragmentManager = staticCompositionLocalOf<FragmentManager?> { null }

/**
 * The Compose skin: shows HomePage, with a PluginViewModel that observes this fragment's lifecycle.
 */
class HomeComposeFragment : SkinPluginFragment() {
    private lateinit var viewModel: PluginViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreate and onCreateView, so AppContextX.application is set before
        // the view model or any composable reaches DataStoreCommon.
        AppContextX.init(context.applicationContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[PluginViewModel::class.java]
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // Provided so that nested composables can open dialogs without the manager being
                // passed down to them.
                CompositionLocalProvider(localFragmentManager provides childFragmentManager) {
                    // Both callbacks must be set before the view is created; a null one throws
                    // here.
                    HomePage(childFragmentManager, viewModel, skinPluginStartPageCallback!!, musicControlListener!!)
                }
            }
        }
}
