package app.user.listener

import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.user.view.LoginActivity

/**
 * Each text change in the password field refreshes the login button state.
 */
class LoginPasswordListener(private val activity: LoginActivity) : ClearableEditTextWatcher.SearchTextListener {
    /**
     * The typed text is ignored; updateLoginButton decides the state.
     */
    override fun onSearchTextChanged(text: String) {
        activity.updateLoginButton()
    }
}
