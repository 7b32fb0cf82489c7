/*
 * Checks the two-button message dialog from DialogHelper and the one-field InputDialog inside a
 * Robolectric activity. Each test builds a dialog, shows it and clicks a view by id. It then
 * asserts on what the listeners received and on whether the dialog closed.
 */
package app.dialog

import android.widget.EditText
import app.widget.InputDialog
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.TitleBarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageDialogTest {
    private val activity = Robolectric.buildActivity(TitleBarActivity::class.java).setup().get()

    /**
     * Builds a fresh dialog on each call, with both listeners writing into the caller's list, so
     * clicks from several dialogs are recorded in click order. The assert confirms that postShow
     * leaves the dialog shown before any click.
     */
    private fun twoButtonDialog(clicks: MutableList<Pair<Int, DialogBuilder?>>): MessageDialog {
        val dialog = DialogHelper(activity).createDialog("Title", "Message", "Cancel", "OK")
        dialog.withBtnOneListener { which, builder -> clicks.add(which to builder) }
        dialog.withBtnTwoListener { which, builder -> clicks.add(which to builder) }
        dialog.postShow()
        assertTrue(dialog.isShowing)
        return dialog
    }

    @Test
    fun eachButtonCallsItsListenerAndDismisses() {
        val clicks = mutableListOf<Pair<Int, DialogBuilder?>>()
        val left = twoButtonDialog(clicks)
        left.findViewById<android.view.View>(R.id.btn_dialog_left).performClick()
        assertFalse(left.isShowing)

        val right = twoButtonDialog(clicks)
        right.findViewById<android.view.View>(R.id.btn_dialog_right).performClick()
        assertFalse(right.isShowing)

        // The left button reports which = 1 and the right button which = 2. Each listener receives
        // the dialog it belongs to as its builder, which assertSame checks by identity.
        assertEquals(listOf(1, 2), clicks.map { it.first })
        assertSame(left, clicks[0].second)
        assertSame(right, clicks[1].second)
    }

    @Test
    fun inputDialogConfirmHandsOnTheTrimmedTextAndCloses() {
        var input: String? = null
        val dialog = InputDialog(activity, "Name")
        dialog.setListener { input = it }
        dialog.show()
        // The text is set with surrounding spaces, so confirming must trim them: "  Lamp  " has to
        // arrive as "Lamp".
        dialog.findViewById<EditText>(R.id.edit_nickname).setText("  Lamp  ")
        dialog.findViewById<android.view.View>(R.id.button_confirm).performClick()
        assertEquals("Lamp", input)
        assertFalse(dialog.isShowing)
    }
}
