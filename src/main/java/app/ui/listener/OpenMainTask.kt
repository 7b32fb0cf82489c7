/*
 * Runnable that opens MainActivity and finishes the welcome activity, so the welcome activity does
 * not stay on the back stack.
 */
package app.ui.listener

import android.content.Intent
import com.calnobex.babylight.home.view.MainActivity
import com.calnobex.babylight.home.view.WelcomeActivity

class OpenMainTask(private val activity: WelcomeActivity) : Runnable {

    override fun run() {
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}
