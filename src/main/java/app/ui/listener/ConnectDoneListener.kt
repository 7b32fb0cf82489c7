/*
 * Dialog button handler that ends the network setup flow. It dismisses the dialog, asks
 * ActivityStack to finish the activities above MainActivity, finishes this activity, and then
 * releases the BleController singleton.
 */
package app.ui.listener

import app.base.ActivityStack
import app.device.BleController
import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.home.view.DeviceNetSetActivity
import com.calnobex.babylight.home.view.MainActivity

internal class ConnectDoneListener(private val activity: DeviceNetSetActivity) : MessageDialog.OnButtonClickListener {

    override fun onButtonClick(id: Int, dialog: DialogBuilder?) {
        dialog?.dismiss()
        ActivityStack.getInstance().finishActivitiesAbove(MainActivity::class.java.simpleName)
        activity.finish()
        BleController.getInstance().release()
    }
}
