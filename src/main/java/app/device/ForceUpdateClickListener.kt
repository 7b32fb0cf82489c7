package app.device

import android.app.Activity
import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.smart.bean.DataVersion

/**
 * Cancel handler: method 2 marks a mandatory update, so cancelling closes the activity.
 */
class ForceUpdateClickListener(val version: DataVersion,
                               private val dialogHolder: MessageDialog,
                               private val activity: Activity) : MessageDialog.OnButtonClickListener {
    override fun onButtonClick(id: Int, builder2: DialogBuilder?) {
        if (version.method != null && version.method == 2) {
            dialogHolder.dismiss()
            activity.finish()
        } else {
            dialogHolder.dismiss()
        }
    }
}
