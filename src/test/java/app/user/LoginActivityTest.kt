/*
 * Covers login and password change through LoginActivity and ResetPasswordActivity, with typed
 * input, against the shared API server. logIn seeds an account whose password is "secret1" and
 * submits the form with the given password. changePassword logs in first, then fills the reset
 * form with type, so each field's focus-loss check runs. Tests then wait with until for the screen
 * to finish or an error view to show, and check UserSession and server.state.
 */
package app.user

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.session.UserSession
import app.core.common.device.PasswordUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.LoginActivity
import com.calnobex.babylight.user.view.ResetPasswordActivity
import app.user.AccountScreens.type
import org.junit.Assert.assertNull
import app.user.AccountScreens.until
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ApiState
import java.util.UUID

/** Log in and change the password through the screens, by typed input, against the API server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    companion object {
        @AfterClass @JvmStatic
        fun stop() {
            AccountScreens.started?.stop()
        }
    }

    private val server = AccountScreens.server
    private val email = "${UUID.randomUUID()}@example.com"

    private fun logIn(password: String): LoginActivity {
        // Assigning the map entry replaces any account already stored under this address.
        server.state.accounts[email] = ApiState.Account(email, PasswordUtils.encode("secret1"), "Mia")
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.username_et).setText(email)
        screen.findViewById<EditText>(R.id.password_et).setText(password)
        screen.findViewById<Button>(R.id.btn_ok).performClick()
        // Returns right after the click without waiting, so each test chooses which outcome to
        // wait for.
        return screen
    }

    @Test
    fun logsIn() {
        val screen = logIn("secret1")
        until { screen.isFinishing }
        assertEquals(email, UserSession.getInstance().currentUser?.userAccount)
    }

    @Test
    fun wrongPasswordShowsTheInlineError() {
        val screen = logIn("secret2")
        val error = screen.findViewById<TextView>(R.id.tv_error)
        // A refused password shows tv_error inline while the login screen stays open.
        until { error.visibility == View.VISIBLE }
        assertFalse(screen.isFinishing)
    }

    @Test
    fun emptyPasswordOrMalformedEmailAreRefusedBeforeAnyRequest() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val button = screen.findViewById<Button>(R.id.btn_ok)
        screen.findViewById<EditText>(R.id.username_et).setText(email)
        // With only the email filled, the button stays disabled. Once both fields are non-empty it
        // enables even for a malformed address. The click then shows tv_error with no looper
        // pumping, which means the format is refused before any request.
        assertFalse(button.isEnabled)
        screen.findViewById<EditText>(R.id.username_et).setText("not-an-email")
        screen.findViewById<EditText>(R.id.password_et).setText("secret1")
        assertTrue(button.isEnabled)
        button.performClick()
        assertEquals(View.VISIBLE, screen.findViewById<TextView>(R.id.tv_error).visibility)
    }

    private fun changePassword(old: String): ResetPasswordActivity {
        val login = logIn("secret1")
        until { login.isFinishing }
        val screen = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        // type sets the text and then fires the focus-loss listener, because the form checks a
        // field when it is left.
        screen.type(R.id.et_origin_pwd, old)
        screen.type(R.id.et_new_password, "secret9")
        screen.type(R.id.et_confirm_password, "secret9")
        return screen
    }

    @Test
    fun changesThePasswordAndLogsOut() {
        val screen = changePassword("secret1")
        screen.findViewById<TextView>(R.id.tv_right_text).performClick()
        until { screen.isFinishing }
        assertEquals(PasswordUtils.encode("secret9"), server.state.accounts.getValue(email).password)
        assertNull(UserSession.getInstance().currentUser)
        // After the change, the screen clears the session and starts LoginActivity, which is
        // checked through the next started intent.
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun wrongOldPasswordKeepsSaveOff() {
        val screen = changePassword("secret2")
        // With a wrong old password, the field error shows and the save text stays disabled.
        assertEquals(View.VISIBLE, screen.findViewById<TextView>(R.id.tv_origin_pwd_error).visibility)
        assertFalse(screen.findViewById<TextView>(R.id.tv_right_text).isEnabled)
    }
}
