// Stand-in for the platform's hidden android.app.ActivityView, gone since API 31: a plain view that
// reports ready once attached and laid out, owns a virtual display until released, and starts activities on it.
package android.app

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.widget.FrameLayout

open class ActivityView(context: Context?) : FrameLayout(context!!) {

    abstract class StateCallback {
        abstract fun onActivityViewReady(view: ActivityView?)
        abstract fun onActivityViewDestroyed(view: ActivityView?)
        open fun onTaskCreated(taskId: Int, componentName: ComponentName?) {}
        open fun onTaskMovedToFront(taskId: Int) {}
        open fun onTaskRemovalStarted(taskId: Int) {}
    }

    private var callback: StateCallback? = null
    private var mVirtualDisplay: VirtualDisplay? = null

    fun setCallback(callback: StateCallback?) {
        this.callback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val metrics = resources.displayMetrics
        if (mVirtualDisplay == null) mVirtualDisplay = displayManager.createVirtualDisplay(
            "ActivityView", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, null, 0
        )
        // Like the platform's, it is ready once its surface exists, after it has been laid out.
        post { callback?.onActivityViewReady(this) }
    }

    // Like the platform's, leaving the window keeps the display (and its task); only release ends it.
    override fun onDetachedFromWindow() {
        callback?.onActivityViewDestroyed(this)
        super.onDetachedFromWindow()
    }

    fun release() {
        mVirtualDisplay?.release()
        mVirtualDisplay = null
    }

    fun startActivity(intent: Intent) {
        val options = ActivityOptions.makeBasic()
        mVirtualDisplay?.let { options.launchDisplayId = it.display.displayId }
        context.startActivity(intent, options.toBundle())
    }
}
