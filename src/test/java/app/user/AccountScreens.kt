package app.user

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import app.session.UserSession
import com.calnobex.smart.bean.DataLogin
import org.robolectric.Shadows.shadowOf
import standin.ApiServer
import standin.ApiState

/** The API server's stand-in, started once per test JVM inside the sandbox, and typing on a screen. */
object AccountScreens {
    /**
     * Null until the first read of server; there is one server per test JVM, as this is an object.
     */
    var started: ApiServer? = null
    /**
     * Started on first use and kept for later reads.
     */
    val server get() = started ?: ApiServer().start().also { started = it }

    /** Stores a session of the account as a login leaves it, with a token the API stand-in issued. */
    fun signIn(state: ApiState, account: ApiState.Account, loginType: String = "email"): DataLogin =
        DataLogin(state.issue(account, state.userTokenSeconds).value).apply {
            userid = account.userId; username = account.email; uniqueid = account.uniqueid; expires_in = state.userTokenSeconds.toString()
            UserSession.getInstance().saveLogin(this, account.email, "secret1", loginType)
        }

    /**
     * Polls for up to 20 seconds, running the main looper each turn; check fails the test on
     * timeout.
     */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Types into a field and leaves it, as the focus listeners see it. */
    fun Activity.type(id: Int, text: String) {
        val field = findViewById<EditText>(id)
        field.setText(text)
        // Validation runs on losing focus; this needs the field to have a focus listener.
        field.onFocusChangeListener.onFocusChange(field, false)
    }
}
