package app.user.listener

import android.widget.Button
import com.calnobex.babylight.R
import com.calnobex.babylight.user.view.RegisterActivity

// Shows the remaining seconds on the send button once per second; when the count runs out,
// resets it and restores the button.
class RegisterResendCountdownTask(private val activity: RegisterActivity) : Runnable {

    override fun run() {
        activity.findViewById<Button>(R.id.bt_send).isEnabled = false
        val base = activity.resources.getString(R.string.account_resend)
        // The button stays disabled and shows the remaining seconds during the countdown.
        activity.findViewById<Button>(R.id.bt_send).text = "$base(${activity.countdown}s)"
        // Reposts itself every second while the count is zero or above, so "0s" is shown once
        // before reset.
        if (activity.countdown >= 0) {
            activity.postDelayedTask(1_000, this)
        } else {
            // Count ran out: reset to 60 and re-enable sending only if the email is still valid.
            activity.countdown = 60
            activity.findViewById<Button>(R.id.bt_send).text = base
            activity.findViewById<Button>(R.id.bt_send).isEnabled = activity.isEmailValid
            activity.sendingCode = false
        }
        // Runs on both branches, so after a reset the next countdown starts showing 59.
        activity.countdown = activity.countdown - 1
    }
}
