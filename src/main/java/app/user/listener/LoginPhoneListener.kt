package app.user.listener

import app.widget.ClearableEditTextWatcher
import com.calnobex.babylight.user.view.LoginActivity

/**
 * Each text change in the phone field refreshes the login button state.
 */
class LoginPhoneListener(private val activity: LoginActivity) : ClearableEditTextWatcher.SearchTextListener {
    override fun onSearchTextChanged(text: String) {
        activity.updateLoginButton()
    }
}
