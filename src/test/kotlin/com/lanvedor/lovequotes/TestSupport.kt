package com.lanvedor.lovequotes

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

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

/** Opens the details screen as the lists do, on the item of that type at that position. */
fun openDetails(type: String, position: Int): DetailsActivity = Robolectric.buildActivity(
    DetailsActivity::class.java,
    Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java)
        .putExtra("TYPE", type).putExtra("CONTENT", position)
).setup().get()

fun assertOpensDetails(started: Intent, type: String, position: Int) {
    assertEquals(DetailsActivity::class.java.name, started.component!!.className)
    assertEquals(type, started.getStringExtra("TYPE"))
    assertEquals(position, started.getIntExtra("CONTENT", -1))
}
