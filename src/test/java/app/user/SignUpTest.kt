/*
 * Runs registration and forgotten-password reset through RegisterActivity and
 * ForgotPasswordActivity, reading each verification code from the mailedCodes map of the shared
 * API server. mailedCode presses the send button and waits until a code exists for this test's
 * address. registerForm fills every field by focus loss and ticks the agreement, leaving the
 * submit decision to each test. Success is checked in server.state after the screen finishes.
 */
package app.user

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.core.common.device.PasswordUtils
import app.user.AccountScreens.type
import app.user.AccountScreens.until
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.ForgotPasswordActivity
import com.calnobex.babylight.user.view.ReceiveEmailErrorActivity
import com.calnobex.babylight.user.view.RegisterActivity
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

/** Register and reset a forgotten password through the screens, with the codes the stand-in mailed. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    companion object {
        @AfterClass @JvmStatic
        fun stop() {
            AccountScreens.started?.stop()
        }
    }

    private val server = AccountScreens.server
    private val email = "${UUID.randomUUID()}@example.com"

    /**
     * Waits on the server's map rather than on the screen, since the code only exists once the
     * send request has been handled. It must be called after the email field is filled.
     */
    private fun mailedCode(screen: android.app.Activity): String {
        screen.findViewById<Button>(R.id.bt_send).performClick()
        until { server.state.mailedCodes[email] != null }
        return server.state.mailedCodes.getValue(email)
    }

    private fun registerForm(confirmation: String): RegisterActivity {
        val screen = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // A space is put before the @. The test expects the address to reach the server without
        // it, since mailedCodes and accounts are later read under the plain address.
        screen.type(R.id.et_email, email.replace("@", " @"))
        screen.type(R.id.et_verification_code, mailedCode(screen))
        screen.type(R.id.et_nick, "Mia")
        screen.type(R.id.et_password, "secret1")
        screen.type(R.id.et_confirm_password, confirmation)
        // The agreement is ticked last, so each test's outcome turns only on the confirmation
        // password.
        screen.findViewById<View>(R.id.v_user_agree).performClick()
        return screen
    }

    @Test
    fun registersWithTheMailedCode() {
        val screen = registerForm("secret1")
        screen.findViewById<Button>(R.id.btn_ok).performClick()
        until { screen.isFinishing }
        assertEquals("Mia", server.state.accounts.getValue(email).nickname)
    }

    @Test
    fun mismatchedConfirmationKeepsRegisterOff() {
        val screen = registerForm("secret2")
        assertEquals(View.VISIBLE, screen.findViewById<TextView>(R.id.tv_confirm_error).visibility)
        // A confirmation that differs shows tv_confirm_error and keeps btn_ok disabled, so no
        // register request can be sent.
        assertFalse(screen.findViewById<Button>(R.id.btn_ok).isEnabled)
    }

    @Test
    fun resetsAForgottenPassword() {
        server.state.accounts[email] = ApiState.Account(email, PasswordUtils.encode("secret1"), "Mia")
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        // First walks the help page. The click starts ReceiveEmailErrorActivity, which is built
        // here from the recorded intent, and its ok view finishes it at once.
        screen.findViewById<View>(R.id.tv_email_receive_error).performClick()
        val help = Robolectric.buildActivity(ReceiveEmailErrorActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        help.findViewById<View>(R.id.tv_ok).performClick()
        assertTrue(help.isFinishing)
        screen.type(R.id.et_email, email)
        screen.type(R.id.et_verification_code, mailedCode(screen))
        screen.type(R.id.et_password, "secret9")
        screen.findViewById<Button>(R.id.btn_ok).performClick()
        until { screen.isFinishing }
        assertEquals(PasswordUtils.encode("secret9"), server.state.accounts.getValue(email).password)
    }
}
