/*
 * Button handler that closes its dialog, then asks ActivityStack to finish the activities above
 * the one tagged with MainActivity's simple class name.
 */
package app.device

import app.base.ActivityStack
import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.home.view.MainActivity

class GoMainListener(val dialog: MessageDialog) : MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, builder: DialogBuilder?) {
        dialog.dismiss()
        val tag = MainActivity::class.java.simpleName
        ActivityStack.getInstance().finishActivitiesAbove(tag)
    }
}
