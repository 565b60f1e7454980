/*
 * Records where a touch starts and how far it moves before a drag begins. When the RecyclerView's
 * scroll state goes from idle to dragging, it stops the scroll if that movement lies more across
 * the layout's axis than along it. An instance must be added as both a scroll listener and an item
 * touch listener on one RecyclerView, since the touch side writes the offsets the scroll side
 * reads. It never intercepts touches.
 */
package com.renvolia.templateapp.view.view

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Stops a drag on a RecyclerView when it starts across the direction the
 * layout scrolls in, so that only one scroll direction is handled at a time.
 */
internal class ScrollDirectionLocker :
    RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {
    /**
     * Mirrors the last state passed to onScrollStateChanged.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    private var initialTouchX = 0
    private var initialTouchY = 0
    /**
     * Offset from the touch start in whole pixels, frozen once dragging begins.
     */
    private var deltaX = 0
    private var deltaY = 0

    override fun onScrollStateChanged(
        recyclerView: RecyclerView, newState: Int
    ) {
        val oldState = scrollState
        scrollState = newState
        if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            val layoutManager =
                recyclerView.layoutManager
            if (layoutManager != null) {
                val hasHorizontalLayout =
                    layoutManager.canScrollHorizontally()
                val hasVerticalLayout =
                    layoutManager.canScrollVertically()
                // Both true or both false leaves no single axis to enforce, so nothing is stopped.
                if (hasHorizontalLayout == hasVerticalLayout) {
                    // not supported
                    return
                }
                // Example: a horizontal layout with deltaX 5 and deltaY 20 counts as wrong, since
                // 20 > 5.
                val scrolledIntoWrongDirection =
                    (hasHorizontalLayout && (Math.abs(deltaY) > Math.abs(deltaX))) || (hasVerticalLayout && (Math.abs(
                        deltaX
                    ) > Math.abs(deltaY)))
                if (scrolledIntoWrongDirection) {
                    recyclerView.stopScroll()
                }
            }
        }
    }

    override fun onInterceptTouchEvent(
        rv: RecyclerView,
        event: MotionEvent
    ): Boolean {
        val action = event.actionMasked
        val pointerIndex: Int
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = event.getPointerId(0)
                // Adding 0.5 before toInt rounds non-negative coordinates to the nearest pixel, so
                // 10.6 becomes 11.
                initialTouchX = (event.x + 0.5f).toInt()
                initialTouchY = (event.y + 0.5f).toInt()
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // A new finger becomes the tracked pointer and restarts the measurement.
                pointerIndex = event.actionIndex
                activePointerId = event.getPointerId(pointerIndex)
                initialTouchX = (event.getX(pointerIndex) + 0.5f).toInt()
                initialTouchY = (event.getY(pointerIndex) + 0.5f).toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                pointerIndex = event.findPointerIndex(activePointerId)
                // The tracked pointer is absent from this event, so the last offsets stand.
                if (pointerIndex < 0) {
                    return false
                }
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    return false
                }
                val x = (event.getX(pointerIndex) + 0.5f).toInt()
                val y = (event.getY(pointerIndex) + 0.5f).toInt()
                deltaX = x - initialTouchX
                deltaY = y - initialTouchY
            }
        }
        return false
    }

    override fun onTouchEvent(
        rv: RecyclerView, e: MotionEvent
    ) {
    }

    override fun onRequestDisallowInterceptTouchEvent(
        disallowIntercept: Boolean
    ) {
    }
}
