/*
 * Checks shared screen behaviour on TitleBarActivity, a minimal MyBaseActivity subclass that shows
 * only the title bar layout. The tests cover the fast double-click guard and the title bar as set
 * up through AlertHelper's title, icon and text setters.
 */
package com.calnobex.babylight.home.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui.AlertHelper
import com.calnobex.babylight.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A screen holding only the title bar. */
class TitleBarActivity : MyBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first, so MyBaseActivity is set up before the title bar layout is
        // set.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_title_bar)
    }
}

@RunWith(RobolectricTestRunner::class)
class MyBaseActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets a freshly set-up screen.
     */
    private val activity = Robolectric.buildActivity(TitleBarActivity::class.java).setup().get()

    @Test
    fun secondClickWithinTheWindowIsRejected() {
        // Two calls with nothing between them: the first passes, and the second falls inside the
        // guard's window.
        assertFalse(activity.isFastDoubleClick())
        assertTrue(activity.isFastDoubleClick())
    }

    @Test
    fun titleBarButtonsAct() {
        val clicked = mutableListOf<Int>()
        AlertHelper.setTitle(activity, R.string.app_name)
        // Each listener records the clicked view's id, so the list shows both which views received
        // clicks and in what order.
        AlertHelper.setLeftIcon(activity, R.drawable.ic_back) { clicked.add(it.id) }
        AlertHelper.setRightTextWithListener(activity, "Save") { clicked.add(it.id) }
        AlertHelper.setRightIcon(activity, R.drawable.ic_more) { clicked.add(it.id) }

        assertEquals(activity.getString(R.string.app_name), activity.findViewById<TextView>(R.id.tv_title).text)
        // The icon takes the right corner back from the text.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_right_text).visibility)
        activity.findViewById<View>(R.id.iv_title_left).performClick()
        activity.findViewById<View>(R.id.iv_title_right).performClick()
        // The "Save" listener would record tv_right_text, which never appears because that view is
        // hidden.
        assertEquals(listOf(R.id.iv_title_left, R.id.iv_title_right), clicked)
    }
}
