/*
 * Builds the inner home page panel: it inflates its layout and then, once the view exists, wires
 * three bottom buttons, a music panel, an FM panel and an embedded map/weather child fragment.
 * Every user action is forwarded to skinPluginStartPageCallback through a safe call, so taps do
 * nothing while that callback is null. The callback and musicControlListener it holds are handed
 * on to the music view holder and the child fragment. The music holder observes this fragment's
 * lifecycle from onViewCreated until onDestroyView.
 */
package com.lk.plugin.skin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lk.plugin.basics.SkinPluginFragment
import com.lk.plugin.common.ClsNameConstants
import com.lk.plugin.interfaces.deepLink
import com.lk.plugin.skin.views.HomePageMusicPlayViewHolder

class HFHomePageFragment : SkinPluginFragment() {

    /**
     * Assigned in setMusicPanel during onViewCreated; onDestroyView reads it, so it must have been
     * assigned before the view is torn down.
     */
    private lateinit var homePageMusicPlayViewHolder: HomePageMusicPlayViewHolder

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.zh_fragment_home_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every setup call below looks up views in the inflated layout, so they can only run after
        // onCreateView has returned a view.
        setLeftBottomBtnListener()
        setMusicPanel()
        setFmPanel()
        setMapWeather()
    }

    private fun setLeftBottomBtnListener() {
        view?.findViewById<View>(R.id.ivBtnMsg)?.setOnClickListener {
            // Opens a fragment named by its fully qualified class name and passes a deep link
            // naming a second fragment; the block given to deepLink adds a float extra.
            skinPluginStartPageCallback?.startFragmentThroughActivityPage(
                targetFragmentName = "com.lk.car.el.ui.fragments.menu.HFTopMenuFragment",
                deepLink("com.lk.car.el.ui.fragments.menu.HFTConversationFragment") {
                    putFloat("abc", 0f)
                }
            )
        }
        view?.findViewById<View>(R.id.ivBtnStore)?.setOnClickListener {
            skinPluginStartPageCallback?.startFragmentThroughActivityPage(
                "com.lk.car.el.ui.fragments.appviewboard.BoardHomeFragment",
                deepLink("com.lk.car.el.ui.fragments.appviewboard.BoardAppStoreFragment")
            )
        }

        // Unlike the other two buttons, this one passes no deep link.
        view?.findViewById<View>(R.id.ivBtnSkin)?.setOnClickListener {
            skinPluginStartPageCallback?.startFragmentThroughActivityPage(
                targetFragmentName = "com.lk.car.el.ui.fragments.menu.SkinManageFragment"
            )
        }
    }

    private fun setMusicPanel() {
        // The holder finds its views under the include id inside the root view; the three
        // callbacks assigned below route its actions to the page callback.
        homePageMusicPlayViewHolder = HomePageMusicPlayViewHolder(
            musicControlListener,
            context = requireContext(),
            root = requireView(),
            layoutResId = R.id.includeChildMusic
        )
        homePageMusicPlayViewHolder.jumpPage = {
            skinPluginStartPageCallback?.startFragmentThroughActivityPage(
                "com.lk.car.el.ui.fragments.music.PhoneMusicFragment"
            )
        }
        homePageMusicPlayViewHolder.onChooseApp = {
            skinPluginStartPageCallback?.onLongClick(
                btnId = ClsNameConstants.LongClickType.LongClickChooseMusic
            )
        }
        homePageMusicPlayViewHolder.openExternalApp = {
            skinPluginStartPageCallback?.startExternalActivityPage(it)
        }
        // The holder is tied to the fragment's lifecycle, not the view's, so onDestroyView must
        // remove it; otherwise each view recreation would leave one more observer registered.
        lifecycle.addObserver(homePageMusicPlayViewHolder)
    }

    private fun setFmPanel() {
        requireView().findViewById<View>(R.id.includeLayoutFm).setOnClickListener {
            skinPluginStartPageCallback?.onClick(
                btnId = ClsNameConstants.ClickType.ClickOpenFm
            )
        }
        // Returning true consumes the long press, so the click listener above does not also fire
        // when the press is released.
        requireView().findViewById<View>(R.id.includeLayoutFm).setOnLongClickListener {
            skinPluginStartPageCallback?.onLongClick(
                btnId = ClsNameConstants.LongClickType.LongClickChooseFm
            )
            true
        }
    }

    private fun setMapWeather() {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        val bundle = Bundle()
        // Reflection needs a public no-argument constructor; the arguments bundle is empty.
        val fragment = ThirdPartyAppOpenFragment::class.java.newInstance()
        fragment.arguments = bundle
        fragment.skinPluginStartPageCallback = this@HFHomePageFragment.skinPluginStartPageCallback
        fragment.musicControlListener = this@HFHomePageFragment.musicControlListener
        // replace drops any fragment already in the container, so a recreated view still hosts a
        // single child; commit runs asynchronously.
        fragmentTransaction
            .replace(R.id.includeLayoutChildMap, fragment)
            .commit()
    }

    override fun onDestroyView() {
        lifecycle.removeObserver(homePageMusicPlayViewHolder)
        super.onDestroyView()
    }

}
