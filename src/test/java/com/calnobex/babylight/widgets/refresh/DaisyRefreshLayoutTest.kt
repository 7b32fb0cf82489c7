/*
 * Checks under Robolectric that DaisyRefreshLayout, holding one child laid out at 480×800, fires
 * its refresh listener only on a long downward drag, leaves the refreshing state once it is set
 * false, and fires load-more on an upward drag.
 */
package com.calnobex.babylight.widgets.refresh

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DaisyRefreshLayoutTest {
    private val context = RuntimeEnvironment.getApplication()
    private val layout = DaisyRefreshLayout(context, null).apply {
        addView(View(context))
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    private fun drag(fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to fromY, MotionEvent.ACTION_MOVE to toY, MotionEvent.ACTION_UP to toY)) {
            // Down, move and up at x 100 share one timestamp, so each drag is a single jump from
            // fromY to toY.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        // Moves the main looper on one second so that posted callbacks and animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun pullingPastTheHeaderRefreshesAndPushingLoadsMore() {
        var refreshed = 0
        var loaded = 0
        layout.setOnRefreshListener { refreshed++ }
        layout.setOnLoadMoreListener { loaded++ }

        // A 40 px pull stays short of a refresh, so the count stays 0.
        drag(0f, 40f)
        assertEquals(0, refreshed)

        drag(0f, 400f)
        assertEquals(1, refreshed)
        assertTrue(layout.isRefreshing)
        layout.isRefreshing = false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(layout.isRefreshing)

        drag(400f, 0f)
        assertEquals(1, loaded)
        assertTrue(layout.isLoadMore)
    }
}
