/*
 * Button handler that closes the dialog through its builder; a null builder is ignored.
 */
package app.device.listeners

import app.dialog.DialogBuilder
import app.dialog.MessageDialog

class EmptyDismissListener : MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, builder: DialogBuilder?) {
        builder?.dismiss()
    }
}
