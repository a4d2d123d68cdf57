package com.lanvedor.lovequotes

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.content.FileProvider

/**
 * FileProvider keeps its roots in a static cache for the life of the process, while Robolectric
 * gives every test new storage folders: forget the roots of the test before.
 */
fun forgetFileProviderRoots() {
    val cache = FileProvider::class.java.getDeclaredField("sCache")
    cache.isAccessible = true
    (cache.get(null) as MutableMap<*, *>).clear()
}

/** A quick horizontal swipe across the view. */
fun fling(view: View, fromX: Float, toX: Float) {
    val t = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100f, 0))
}
