/*
 * Shared constants for a host app: fully qualified fragment and dialog class names, the built-in
 * pages that open inside the host, a bundle key, integer codes for launch type and clicks, and
 * DataStore string keys. appLogoLocalPath is computed from AppContextX on every read, so it needs
 * AppContextX.init to have run first.
 */
package com.lk.plugin.common

import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.File

/**
 * BoardAppStoreFragment and HFTConversationFragment are left out of localFragmentList, and
 * dockLongPressFilterFragList is the same list object. Each read of appLogoLocalPath calls mkdirs
 * on the app_logo folder under filesDir. ClickType and LongClickType use the same codes 17, 18 and
 * 20 for map, music and FM. Phone (19) has only a click code. Type uses 0 for Fragment and 1 for
 * DialogFragment.
 */
object ClsNameConstants {

    /**
     * 包名
     */
    const val LocalPhoneMusicPackageName = "Phone"

    /**
     * Fragment ClzName
     */
    //音乐
    const val PhoneMusicFragment = "com.lk.car.el.ui.fragments.music.PhoneMusicFragment"
    //首页普通应用列表的Fragment ClzName
    const val HomePageAppListFragment =
        "com.lk.car.el.ui.fragments.homepage.HomePageAppListFragment"
    //皮肤页Fragment ClzName
    const val SkinManageFragment =
        "com.lk.car.el.ui.fragments.menu.SkinManageFragment"
    //顶置电话 ClzName
    const val HFTTopMenuFragment =
        "com.lk.car.el.ui.fragments.menu.HFTopMenuFragment"
    //HFT 通话的Fragment ClzName
    const val HFTConversationFragment =
        "com.lk.car.el.ui.fragments.menu.HFTConversationFragment"
    //小程序首页应用商店
    const val BoardAppStoreFragment =
        "com.lk.car.el.ui.fragments.appviewboard.BoardAppStoreFragment"
    //小程序首页桌面
    const val BoardHomeFragment =
        "com.lk.car.el.ui.fragments.appviewboard.BoardHomeFragment"

    //以Fragment类名作为包名的内置页面，点击时在宿主内打开
    val localFragmentList = listOf(
        PhoneMusicFragment, HomePageAppListFragment, SkinManageFragment, HFTTopMenuFragment, BoardHomeFragment
    )
    //Dock长按时，这些内置页面有图标才可替换
    val dockLongPressFilterFragList = localFragmentList

    //应用图标的本地保存目录
    val appLogoLocalPath: String
        get() = File(AppContextX.application.filesDir, "app_logo").apply { mkdirs() }.absolutePath

    /**
     * PhoneDialog的ClsName
     */
    //画中画选择应用 Dialog
    const val PicInPicSelectDialogFragment = "com.lk.car.el.ui.dialogs.PicInPicSelectDialogFragment"

    /**
     * BundleKey
     */
    object BundleKey {
        //传递 DeepLinkArraysKey，如状态栏点开某 Fragment，此时有子界面，不默认显示APP内容的Key
        const val DeepLinkArraysKey = "DeepLinkArraysKey"
    }
    /**
     * 入参 类型
     */
    object Type {
        //Fragment 执行
        const val Fragment: Int = 0
        //DialogFragment 执行
        const val DialogFragment: Int = 1
    }

    /**
     * 单击的点击类型
     */
    object ClickType {
        //左上角地图
        const val ClickOpenMap: Int = 17

        //左音乐
        const val ClickOpenMusic: Int = 18

        //左电话
        const val ClickOpenPhone: Int = 19

        //左FM
        const val ClickOpenFm: Int = 20
    }
    /**
     * 长按的点击类型
     */
    object LongClickType {
        //长按地图
        const val LongClickChooseMap: Int = 17

        //长按音乐
        const val LongClickChooseMusic: Int = 18

        //长按Fm
        const val LongClickChooseFm: Int = 20
    }

    /**
     * 数据存储key
     */
    object DataStoreKey {
        //已经选择画中画APP
        val selectedPicInPicPackage = stringPreferencesKey("SelectedPicInPicPackage")
        //已经选择导航APP
        val selectedMapAppPackage = stringPreferencesKey("SelectedMapAppPackage")
        //已经选择音乐APP
        val selectedMusicAppPackage = stringPreferencesKey("SelectedMusicAppPackage")
        //已经选择电台APP
        val selectedFMAppPackage = stringPreferencesKey("SelectedFMAppPackage")
    }
}
