/*
 * Button handler for the dialog built by UpdateChecker.showMessageDialog. It closes the dialog,
 * asks ActivityStack to finish the activities above MainActivity's tag, and then starts
 * LoginActivity from the activity it was given.
 */
package app.device

import android.app.Activity
import android.content.Intent
import app.base.ActivityStack
import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.home.view.MainActivity
import com.calnobex.babylight.user.view.LoginActivity

class LoginRedirectListener(val dialog: MessageDialog, val activity: Activity) : MessageDialog
.OnButtonClickListener {
    override fun onButtonClick(which: Int, builder: DialogBuilder?) {
        dialog.dismiss()
        val tag = MainActivity::class.java.simpleName
        ActivityStack.getInstance().finishActivitiesAbove(tag)
        val loginIntent = Intent(activity, LoginActivity::class.java)
        activity.startActivity(loginIntent)
    }
}
