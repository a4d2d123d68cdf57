/*
 * These are the callbacks a touch handler fires for a tap and for a left or right swipe.
 */
package com.lanvedor.lovequotes.util

interface SimpleGestureListener {
    fun onSimpleTap()
    fun onSwipeLeft()
    fun onSwipeRight()
}
