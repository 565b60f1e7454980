/*
 * RecyclerView subclass that intercepts touch gestures only when they move mainly vertically. Each
 * ACTION_DOWN resets the accumulated distances and unlocks the axis, and each ACTION_MOVE adds the
 * absolute x and y travel. onInterceptTouchEvent intercepts only when the parent class wants to
 * and the gesture is locked to the vertical axis.
 */
package com.renvolia.templateapp.view.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.renvolia.framework.mvvvm.view.ViewModelRecyclerView
import kotlin.math.abs

open class SwipeInterceptView : ViewModelRecyclerView {

    companion object {}

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private val touchSlop: Int
    /**
     * -1 means no axis chosen yet, 0 vertical, 1 horizontal; before the first ACTION_DOWN it
     * starts as vertical.
     */
    private var lockedAxis: Int = 0
    private var totalDx: Float = 0f
    private var totalDy: Float = 0f
    private var lastX: Float = 0f
    private var lastY: Float = 0f

    // Locks the gesture to an axis once it passes the touch slop; 0 means vertical.
    private fun isVerticalIntent(): Boolean {
        if ((totalDy > touchSlop || totalDx > touchSlop) && lockedAxis == -1) {
            // Ties go horizontal: with totalDx 20, totalDy 20 and slop 16, the axis locks to 1.
            lockedAxis = if (abs(totalDy) > abs(totalDx)) 0 else 1
        }
        return lockedAxis == 0
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                totalDx = 0f
                totalDy = 0f
                lastX = ev.x
                lastY = ev.y
                lockedAxis = -1
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                val y = ev.y
                totalDx += abs(x - lastX)
                totalDy += abs(y - lastY)
                lastX = x
                lastY = y
            }
        }
        // isVerticalIntent runs only when the parent class would intercept, so the axis can only
        // lock on those calls; while it is still -1 nothing is intercepted.
        return super.onInterceptTouchEvent(ev) && isVerticalIntent()
    }
}
