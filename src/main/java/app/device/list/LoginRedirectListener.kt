/*
 * A dialog button handler that closes the error dialog and finishes activities above MainActivity.
 */
package app.device.list

import android.content.Intent
import androidx.fragment.app.Fragment
import app.base.ActivityStack
import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.home.view.MainActivity
import com.calnobex.babylight.user.view.LoginActivity

class LoginRedirectListener(val fragment: DeviceListFragment, val dialog: MessageDialog) : MessageDialog.OnButtonClickListener{
    override fun onButtonClick(which: Int, builder: DialogBuilder?) {
        dialog.dismiss()
        // Activities are finished by their simple class name before LoginActivity starts, so it
        // opens on top of MainActivity.
        ActivityStack.getInstance().finishActivitiesAbove(MainActivity::class.java.simpleName)
        fragment.startActivity(Intent(fragment.context, LoginActivity::class.java))
    }
}
