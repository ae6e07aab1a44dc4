/*
 * Shows the top-level skin home screen. onAttach sets up AppContextX, onCreateView inflates the
 * layout, and onViewCreated creates a lifecycle-observed menu button holder and draws a Compose
 * image. onViewCreated then embeds HFHomePageFragment in fragmentContainer. The menu holder's
 * listener maps taps and long presses to skinPluginStartPageCallback. The callback and music
 * listener are passed down to the child, which hands them to its own child in turn, so actions at
 * every level reach the same host.
 */
package com.lk.plugin.skin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import com.lk.plugin.basics.SkinPluginFragment
import com.lk.plugin.common.AppContextX
import com.lk.plugin.common.ClsNameConstants
import com.lk.plugin.skin.views.HomeMenuBtnViewHolder

class HomeFragment : SkinPluginFragment() {
    /**
     * Assigned in onViewCreated and then read by setLeftTabBarItem and onDestroyView, so both
     * depend on that assignment having run.
     */
    private lateinit var homeMenuBtnViewHolder: HomeMenuBtnViewHolder
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passes the application context, which outlives the activity this fragment is attached
        // to.
        AppContextX.init(context.applicationContext)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.z_home_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeMenuBtnViewHolder = HomeMenuBtnViewHolder(requireContext(), requireView())
        lifecycle.addObserver(homeMenuBtnViewHolder)
        // Must follow the holder's creation because it assigns the holder's listener.
        setLeftTabBarItem()

        // Fills the ComposeView with the ic_zh_menu drawable.
        testCompose()

        /**
         * show 音乐信息
         */
        val fragmentTransaction = childFragmentManager.beginTransaction()
        val bundle = Bundle()
        // The child gets an empty arguments bundle plus this fragment's callback and listener,
        // following the same pattern HFHomePageFragment uses for its map child.
        val fragment = HFHomePageFragment::class.java.newInstance()
        fragment.arguments = bundle
        fragment.skinPluginStartPageCallback = this@HomeFragment.skinPluginStartPageCallback
        fragment.musicControlListener = this@HomeFragment.musicControlListener

        // replace keeps only one home page child in the container when the view is recreated.
        fragmentTransaction
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    override fun onDestroyView() {
        // Removed here because it was added to the fragment's lifecycle rather than the view's.
        lifecycle.removeObserver(homeMenuBtnViewHolder)
        super.onDestroyView()
    }

    private fun setLeftTabBarItem() {
        // Menu and home taps open fragments by class name, location, phone and music taps send
        // click ids, and location and music long presses send long-click ids.
        homeMenuBtnViewHolder.listener = (object : HomeMenuBtnViewHolder.HomeMenuBtnViewHolderListener {
            override fun onMenuClick() {
                skinPluginStartPageCallback?.startFragmentThroughActivityPage(
                    targetFragmentName = "com.lk.car.el.ui.fragments.menu.HFTopMenuFragment",
                )
            }

            override fun onLocationClick() {
                skinPluginStartPageCallback?.onClick(btnId = ClsNameConstants.ClickType.ClickOpenMap)
            }

            override fun onPhoneClick() {
                skinPluginStartPageCallback?.onClick(btnId = ClsNameConstants.ClickType.ClickOpenPhone)
            }

            override fun onMusicClick() {
                skinPluginStartPageCallback?.onClick(btnId = ClsNameConstants.ClickType.ClickOpenMusic)
            }

            override fun onHomeClick() {
                skinPluginStartPageCallback?.startFragmentThroughActivityPage(
                    targetFragmentName = "com.lk.car.el.ui.fragments.homepage.HomePageAppListFragment",
                )
            }

            override fun onLocationLongClick() {
                skinPluginStartPageCallback?.onLongClick(ClsNameConstants.LongClickType.LongClickChooseMap)

            }

            override fun onMusicLongClick() {
                skinPluginStartPageCallback?.onLongClick(ClsNameConstants.LongClickType.LongClickChooseMusic)
            }
        })
    }

    private fun testCompose() {
        // If the layout has no composeView, the safe calls skip rendering instead of throwing.
        val composeView = view?.findViewById<ComposeView>(R.id.composeView)
        composeView?.setContent {
            Image(painter = painterResource(id = R.drawable.ic_zh_menu),
                contentDescription = "", modifier = Modifier.fillMaxSize())
        }

    }

}
