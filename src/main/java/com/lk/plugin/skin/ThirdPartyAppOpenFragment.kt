/*
 * Embeds a chosen third-party activity in an ActivityView inside this fragment, and shows a
 * placeholder page when nothing is chosen or the edition is public. Outside the public edition, a
 * DataStore flow supplies a "package/activity" string. Each value updates packageName and
 * activityName, toggles the placeholder through hideShowUnSelPage, then calls showActivityView or
 * removeActivityView. showActivityView creates the ActivityView once and waits for its ready
 * callback, which launches the activity onto that view's virtual display; later calls reuse the
 * view. onResume retries the show after a delay, and onDestroyView releases the view.
 */
package com.lk.plugin.skin

import android.app.ActivityManager
import android.app.ActivityOptions
import android.app.ActivityView
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.hardware.display.VirtualDisplay
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.lifecycle.lifecycleScope

import com.lk.plugin.basics.SkinPluginFragment
import com.lk.plugin.common.AppContextX
import com.lk.plugin.common.DataStoreCommon
import com.lk.plugin.common.ProcessCommon
import com.lk.plugin.custom.MovingCardView
import com.lk.plugin.skin.commons.Constants

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles clicks from the placeholder's start button and the movable button, and both open the
 * selection dialog.
 */
class ThirdPartyAppOpenFragment : SkinPluginFragment(), View.OnClickListener {

    private val TAG = "ThirdPartyAppOpenFragment"

    // Looked up in the current view each time, so a recreated view is the one used.
    internal val btnSwitchFillScreen: MovingCardView?
        get() = view?.findViewById(R.id.btnSwitchFillScreen)

    /**
     * Parent of the ActivityView; showActivityView empties it before adding one, and
     * removeActivityView acts only while it has children.
     */
    private val containerActView: RelativeLayout?
        get() = view?.findViewById(R.id.containerActView)

    /**
     * Placeholder page shown while nothing is embedded; it contains the btnStartNavigation button.
     */
    private val mwMaskView: View?
        get() = view?.findViewById(R.id.includeLayoutChildMap)

    /**
     * Resolves the same id as btnSwitchFillScreen, so in showOrHiddenDefaultView the later
     * btnSwitchFillScreen assignment decides that view's final visibility.
     */
    private val mwMaskView2: View?
        get() = view?.findViewById(R.id.btnSwitchFillScreen)

    /**
     * Set only by the ready callback and cleared when the view is destroyed;
     * startMapsInActivityView launches nothing while it is false.
     */
    private var activityViewReady = false
    private var isFullscreen = false
    /**
     * Non-null from creation in showActivityView until removeActivityView; while set,
     * showActivityView reuses it instead of creating another.
     */
    private var actView: ActivityView? = null
    /**
     * Both come from the stored selection; if either is blank, nothing is embedded and the
     * placeholder is shown.
     */
    internal var packageName = ""
    internal var activityName = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.zh_fragment_tpa_open, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mwMaskView?.findViewById<View>(R.id.btnStartNavigation)?.setOnClickListener(this)
        mwMaskView?.setOnLongClickListener { false }
        btnSwitchFillScreen?.setOnClickListener(this)
        btnSwitchFillScreen?.setMotionEventWithUpListener {
        }

        // Runs after the first layout, when the root size is known, then removes itself so later
        // layouts leave the bounds unchanged.
        view.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rootWidth = view.width
                val rootHeight = view.height
                //设置父视图的宽高 不允许移出区域外
                btnSwitchFillScreen?.setParentRect(Rect(0, 0, rootWidth, rootHeight))
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })


        // Only non-public editions read the selection; the public edition stays on the
        // placeholder.
        if (!AppContextX.isPublicEdition) {
            registerDataStore()
        }
        // Sets the first state from the names the fields already hold, before the flow delivers
        // its first value.
        hideShowUnSelPage()
    }

    /**
     * 显示隐藏 未选择应用页面
     */
    internal fun hideShowUnSelPage() {
        // The placeholder is shown for the public edition or a blank name, and hidden only when
        // both names are set.
        if (AppContextX.isPublicEdition) {
            showOrHiddenDefaultView(true)
        } else if (packageName.isNullOrBlank() || activityName.isNullOrBlank()) {
            showOrHiddenDefaultView(true)
        } else {
            showOrHiddenDefaultView(false)
        }
    }

    /**
     * With display true the placeholder is visible and the button and ActivityView are gone; with
     * false it is the reverse. The click listener is attached again on each call.
     */
    private fun showOrHiddenDefaultView(display: Boolean) {
        mwMaskView?.visibility = if (display) View.VISIBLE else View.INVISIBLE
        mwMaskView2?.visibility = if (display) View.INVISIBLE else View.VISIBLE
        btnSwitchFillScreen?.visibility = if (display) View.GONE else View.VISIBLE
        actView?.visibility = if (display) View.GONE else View.VISIBLE

        btnSwitchFillScreen?.setOnClickListener(this)
    }


    private fun registerDataStore() {
        // Tied to the view, so it ends with it and a recreated view collects once again.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission carries all stored preferences; map picks out this key, which is null
            // when absent.
            val key = Constants.selectedPicInPicPackage
            DataStoreCommon.getDataStore(AppContextX.application)
                .data.map { settings -> settings[key] }.collect {
                    // The field updates and view calls below run on the main thread.
                    withContext(Dispatchers.Main) {
                        val pacName = it ?: ""
                        Log.d(TAG, "选择需要打开的地图应用：" + pacName)
                        if (pacName.isNotEmpty()) {
                            // stored as "package/activity"
                            val arr = pacName.split("/")
                            // Example: "a.b/a.b.Main" gives package "a.b" and activity "a.b.Main";
                            // parts after a second slash are ignored.
                            if (arr.size > 1) {
                                val packageName = arr[0]
                                val activityName = arr[1]
                                this@ThirdPartyAppOpenFragment.activityName = activityName
                                // Compared before the field is overwritten, so the package that
                                // gets stopped is the previously embedded one.
                                if (packageName != this@ThirdPartyAppOpenFragment.packageName) {
                                    forceStopPackage()
                                }
                                this@ThirdPartyAppOpenFragment.packageName = packageName
                                hideShowUnSelPage()
                                // Reuses an existing ActivityView when there is one, so only the
                                // activity is launched again.
                                showActivityView()
                            } else {
                                // A value without a slash clears both names and tears down the
                                // embedded view, the same as an empty value.
                                activityName = ""
                                packageName = ""
                                hideShowUnSelPage()
                                removeActivityView()
                            }
                        } else {
                            activityName = ""
                            packageName = ""
                            hideShowUnSelPage()
                            removeActivityView()
                        }
                    }
                }
        }
    }


    private fun startMapsInActivityView() {

        // Returns without launching when either name is blank.
        if (packageName.isNullOrBlank() || activityName.isNullOrBlank()) {
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Nothing launches until the ActivityView reports ready, nor while the host is in
                // multi-window or picture-in-picture mode; the ready callback calls this method
                // again.
                if (!activityViewReady || requireActivity().isInMultiWindowMode || requireActivity().isInPictureInPictureMode) {
                    return
                }
            } else {
                if (!activityViewReady) return
            }

            // From O onward the activity starts on the ActivityView's own virtual display, whose
            // id is read by reflection from the private mVirtualDisplay field. A failure there or
            // in the launch is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    val options = ActivityOptions.makeBasic()
                    if (actView != null) {
                        //获取该属性
                        val virtualDisplayField =
                            actView!!::class.java.getDeclaredField("mVirtualDisplay")
                        virtualDisplayField.isAccessible = true
                        //获取该值
                        val virtualDisplay = virtualDisplayField.get(actView) as VirtualDisplay
                        // When actView is null, the options carry no launch display.
                        options.launchDisplayId = virtualDisplay.display.displayId
                    }
                    val intent = getMapsIntent()
                    startActivity(intent, options.toBundle())
                } catch (e: Exception) {
                    Log.e(TAG, "启动画中画应用失败", e)
                }
            } else {
                // Older versions pass the intent to the ActivityView directly.
                if (actView != null) {
                    actView!!.startActivity(getMapsIntent())
                }
            }
        }
    }

    private fun getMapsIntent(): Intent {

        val intent = Intent()
        // Targets the exact stored component; FLAG_ACTIVITY_NEW_TASK starts it in a task of its
        // own.
        intent.component = ComponentName(packageName, activityName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }


    override fun onResume() {
        super.onResume()
        btnSwitchFillScreen?.setOnClickListener(this)

        // Runs in the fragment's scope, not the view's; after 500 ms showActivityView creates or
        // shows the view and launches once it is ready.
        lifecycleScope.launch {
            delay(500)
            showActivityView()
        }
    }

    override fun onDestroyView() {
        // The embedded app goes with the view; a recreated view embeds it again.
        removeActivityView()
        super.onDestroyView()
    }

    internal fun forceStopPackage() {
        // Stops whatever package the field holds at the moment of the call.
        ProcessCommon.forceStopPackage(packageName)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both buttons open the selection dialog, which is passed by class name to
            // skinPluginStartPageCallback.
            R.id.btnStartNavigation, R.id.btnSwitchFillScreen -> {

                Log.d(TAG, "选择画中画应用：")
                Log.d(
                    TAG,
                    "选择画中画应用 - AppContextX.isPublicEdition：" + AppContextX.isPublicEdition
                )
                //开启选择地图应用
                if (!AppContextX.isPublicEdition) {
                    Log.d(TAG, "选择画中画应用 - 打开Dialog")
                    val destination = "com.lk.car.el.ui.dialogs.PicInPicSelectDialogFragment"
                    skinPluginStartPageCallback?.startDialogFragment(destination)
                }
            }

        }
    }

    internal fun showActivityView() {
        // The public edition never embeds; it only refreshes the placeholder.
        if (AppContextX.isPublicEdition) {
            hideShowUnSelPage()
            return
        }
        Log.i("JKActivityView--->", "---- call showActivityView ----")
        if (packageName.isNullOrBlank() || activityName.isNullOrBlank()) {
            removeActivityView()
        } else {
            // A reused view launches at once, because activityViewReady is still true from its
            // earlier ready callback.
            if (actView != null) {
                actView?.visibility = View.VISIBLE
                startMapsInActivityView()
                Log.i("JKActivityView--->", " activityView is show ")
            } else {
                Log.i("JKActivityView--->", " activityView is create and show ")
                // Empties the container so it holds at most one ActivityView; if the container is
                // missing, actView stays null and the calls below do nothing.
                containerActView?.removeAllViews()
                containerActView?.let {
                    actView = ActivityView(context)
                    actView?.isFocusable = true
                    actView?.isFocusableInTouchMode = true
                    actView?.requestFocus()
                    it.addView(actView)
                }
                //add callback
                actView?.setCallback(object : ActivityView.StateCallback() {
                    override fun onActivityViewReady(view: ActivityView?) {
                        activityViewReady = true
                        startMapsInActivityView()
                        Log.i("JKActivityView--->", "---- onActivityViewReady ----")
                    }

                    override fun onActivityViewDestroyed(view: ActivityView?) {
                        activityViewReady = false
                        // Clearing the flag makes launches wait for a new ready callback;
                        // showOrHiddenDefaultView(false) keeps the button shown and the
                        // placeholder hidden.
                        showOrHiddenDefaultView(false)
                        Log.i("JKActivityView--->", "---- onActivityViewDestroyed ----")
                    }

                    // When the embedded task comes to the front, the host activity's task is moved
                    // back in front; a RuntimeException from that is logged and ignored.
                    override fun onTaskMovedToFront(taskId: Int) {
                        try {
                            val activityManager =
                                requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                            activityManager.moveTaskToFront(
                                requireActivity().taskId,
                                0
                            )
                            Log.i("JKActivityView--->", "---- onTaskMovedToFront ----")
                        } catch (e: RuntimeException) {
                            Log.w(TAG, "Failed to move CarLauncher to front.")
                            Log.i("JKActivityView--->", "---- onTaskMovedToFront exception ----")
                            Log.i("JKActivityView--->", "exception : " + e.message)
                        }
                    }

                    override fun onTaskCreated(taskId: Int, componentName: ComponentName?) {
                        super.onTaskCreated(taskId, componentName)
                        Log.d(TAG, "---- onTaskCreated TaskId:$taskId; ComponentName:$componentName ----")
                    }

                    override fun onTaskRemovalStarted(taskId: Int) {
                        super.onTaskRemovalStarted(taskId)
                        Log.d(TAG, "---- onTaskRemovalStarted TaskId:$taskId ----")
                    }
                })
                actView?.visibility = View.VISIBLE
            }
        }
    }

    internal fun removeActivityView() {
        Log.i("JKActivityView--->", "---- call removeActivityView ----")
        // Does nothing when the container is missing or empty; otherwise the callback is detached
        // before release, so the release does not report back through it.
        containerActView?.let {
            if (it.childCount > 0) {
                actView?.setCallback(null)
                // Releasing ends its virtual display and the task on it.
                actView?.release()
                it.removeAllViews()
                // Clearing the field makes the next showActivityView create a new view.
                actView = null
                Log.i("JKActivityView--->", " removeActivityView finished")
            }
        }

    }


}
