package app.user.listener

import android.widget.Button
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.ForgotPasswordActivity

// Shows the remaining seconds on the send button once per second; when the count runs out,
// resets it and restores the button.
class ResendCountdownTask(
    private val activity: ForgotPasswordActivity
) : Runnable {

    override fun run() {
        // The button stays disabled for the whole countdown.
        activity.findViewById<Button>(R.id.bt_send).isEnabled = false
        val base = activity.resources.getString(R.string.account_resend)
        activity.findViewById<Button>(R.id.bt_send).text = "$base(${activity.countdownSeconds}s)"
        // Reposts itself every second while the count is zero or above, so "0s" is shown once
        // before reset.
        if (activity.countdownSeconds >= 0) {
            activity.postDelayedTask(1_000, this)
        } else {
            // Count ran out: reset to 60 and re-enable sending only if the email is still valid.
            activity.countdownSeconds = 60
            activity.findViewById<Button>(R.id.bt_send).text = base
            activity.findViewById<Button>(R.id.bt_send).isEnabled = activity.validateEmail()
            activity.sending = false
        }
        // Runs on both branches, so after a reset the next countdown starts showing 59.
        activity.countdownSeconds = activity.countdownSeconds - 1
    }
}
