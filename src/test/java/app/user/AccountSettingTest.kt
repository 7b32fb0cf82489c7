/*
 * Exercises the account settings screens through real activities. settings() stores an account on
 * the shared API server, logs in through LoginActivity by filling the fields and clicking, waits
 * for it to finish, and then opens AccountSettingActivity. Tests click views by id and work the
 * dialog that appears. They use until to pump the main looper until the screen or server.state
 * shows the change.
 */
package app.user

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.core.common.device.PasswordUtils
import app.session.UserSession
import app.user.AccountScreens.until
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.AccountSettingActivity
import com.calnobex.babylight.user.view.LoginActivity
import com.calnobex.babylight.user.view.UserHeadUpdateActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ApiState
import java.util.UUID

/** Rename, pick an avatar and log out through the account screens, against the API server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingTest {
    companion object {
        @AfterClass @JvmStatic
        fun stop() {
            AccountScreens.started?.stop()
        }
    }

    private val server = AccountScreens.server
    private val email = "${UUID.randomUUID()}@example.com"

    private fun settings(): AccountSettingActivity {
        // The account is put straight into server.state, so no registration is needed. The
        // password is kept in its PasswordUtils.encode form.
        server.state.accounts[email] = ApiState.Account(email, PasswordUtils.encode("secret1"), "Mia")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username_et).setText(email)
        login.findViewById<EditText>(R.id.password_et).setText("secret1")
        login.findViewById<Button>(R.id.btn_ok).performClick()
        // Waits for the login screen to finish before building the settings screen, so the session
        // from that login is in place.
        until { login.isFinishing }
        return Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
    }

    @Test
    fun renames() {
        val screen = settings()
        screen.findViewById<android.view.View>(R.id.ll_name).performClick()
        // The rename dialog is the latest dialog Robolectric recorded after the click on ll_name.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_nickname).setText("Noah")
        dialog.findViewById<android.view.View>(R.id.button_confirm).performClick()
        until { screen.findViewById<TextView>(R.id.tv_name).text.toString() == "Noah" }
        assertEquals("Noah", server.state.accounts.getValue(email).nickname)
    }

    @Test
    fun picksAnAvatar() {
        settings()
        // The avatar screen is opened directly, relying only on the session from settings().
        // Picking riv_baby should make the server store "baby" as the head portrait.
        val screen = Robolectric.buildActivity(UserHeadUpdateActivity::class.java).setup().get()
        screen.findViewById<android.view.View>(R.id.riv_baby).performClick()
        screen.findViewById<Button>(R.id.btn_ok).performClick()
        until { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("baby", server.state.accounts.getValue(email).headPortrait)
    }

    @Test
    fun logsOut() {
        val screen = settings()
        screen.findViewById<Button>(R.id.btn_ok).performClick()
        // The logout confirmation is the latest dialog, and its right button confirms. After that
        // the activity finishes and UserSession has no current user.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_dialog_right).performClick()
        until { screen.isFinishing }
        assertNull(UserSession.getInstance().currentUser)
    }
}
