/*
 * Cancel handler for the update dialog. It always closes the dialog. When the version's method is
 * 2 it also finishes the activity; any other or null method leaves the activity open.
 */
package app.device

import android.app.Activity
import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.smart.bean.DataVersion

class UpdateCancelListener(val version: DataVersion,
                               private val dialog: MessageDialog,
                               private val activity: Activity) : MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, builder: DialogBuilder?) {
        if (version.method != null && version.method == 2) {
            dialog.dismiss()
            activity.finish()
        } else {
            dialog.dismiss()
        }
    }
}
