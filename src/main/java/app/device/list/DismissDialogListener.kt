/*
 * A dialog button handler that closes the fragment's shared deletion-notice dialog, if one has
 * been created.
 */
package app.device.list

import app.dialog.DialogBuilder
import app.dialog.MessageDialog

class DismissDialogListener(val fragment: DeviceListFragment) : MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, builder: DialogBuilder?) {
        val dialog = fragment.dialog
        if (dialog != null) {
            dialog.dismiss()
        }
    }

}
