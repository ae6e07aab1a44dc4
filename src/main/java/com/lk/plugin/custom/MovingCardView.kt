/*
 * A RelativeLayout that the user drags with a finger, moving by setting its own x and y. Each
 * touch goes from onTouch to a GestureDetector: onDown records where the finger grabbed the view,
 * and onScroll places the view at the finger minus that grab offset. A single tap becomes
 * performClick. A move is refused if the card would leave parentRect, which callers replace
 * through setParentRect and which otherwise is 0,0 to 1920,1080. The up listener runs on every
 * ACTION_UP, whatever the detector returned.
 */
package com.lk.plugin.custom

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

class MovingCardView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), View.OnTouchListener, GestureDetector.OnGestureListener {
    private val gestureDetector: GestureDetector = GestureDetector(context, this)
    private var parentRect = Rect(0, 0, 1920, 1080)
    private var offsetX = 0f
    private var offsetY = 0f
    private var onMotionEventUpListener: () -> Unit = {}

    init {
        setOnTouchListener(this)
    }

    fun setParentRect(rect: Rect) {
        parentRect = rect
    }

    fun setMotionEventWithUpListener(motionEventListener: () -> Unit = {}) {
        onMotionEventUpListener = motionEventListener
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val result = gestureDetector.onTouchEvent(event)
        // Runs on every finger lift, after a drag or a tap alike.
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            onMotionEventUpListener.invoke()
        }
        return result
    }

    override fun onDown(motionEvent: MotionEvent): Boolean {
        // Keeps the finger's offset from the view's corner so a drag keeps the same grab point.
        // Returning true makes the detector report the down as handled, so onTouch keeps receiving
        // the gesture.
        offsetX = motionEvent.rawX - x
        offsetY = motionEvent.rawY - y
        return true
    }

    override fun onShowPress(e: MotionEvent) {}
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        performClick()
        return true
    }

    override fun onScroll(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float,
    ): Boolean {
        // Example: rawX 500 with offsetX 40 gives x 460. A rejected position returns false and
        // leaves the view where it was, so a fast drag stops short of the edge rather than
        // clamping to it.
        val x = e2.rawX - offsetX
        val y = e2.rawY - offsetY
        // Only move while the card stays fully inside the parent bounds
        if (x < parentRect.left || x + width > parentRect.right ||
            y < parentRect.top || y + height > parentRect.bottom) {
            return false
        }
        setX(x)
        setY(y)
        return true
    }

    override fun onLongPress(e: MotionEvent) {}
    override fun onFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float,
    ): Boolean = true
}
