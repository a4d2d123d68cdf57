/*
 * Passes every touch event to a GestureDetector. Its callbacks turn a tap, or a mostly horizontal
 * fling of at least 100 pixels, into calls on the given SimpleGestureListener.
 */
package com.lanvedor.lovequotes.util

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Tells a single tap from a horizontal fling: a fling to the left calls onSwipeLeft, to the right
 * onSwipeRight.
 */
class TouchListener(context: Context, private val listener: SimpleGestureListener) : View.OnTouchListener {
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event makes onTouch return true for it, so the view keeps sending the
        // rest of the gesture to the detector.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            listener.onSimpleTap()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val dx = e2.x - (e1 ?: return false).x
            // Velocity is ignored. For example, x from 400 to 50 at equal y gives dx -350, passes
            // both checks and swipes left, while a dx of 80 is too short.
            if (abs(dx) < SWIPE_MIN_DISTANCE || abs(dx) < abs(e2.y - e1.y)) return false
            if (dx < 0) listener.onSwipeLeft() else listener.onSwipeRight()
            return true
        }
    })

    override fun onTouch(v: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)

    private companion object {
        const val SWIPE_MIN_DISTANCE = 100
    }
}
