/*
 * Update button handler. It closes the dialog, opens FirmUpdateActivity with the version under the
 * extra key "data", and finishes the current activity.
 */
package app.device

import android.app.Activity
import android.content.Intent
import app.base.App
import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.home.view.FirmUpdateActivity
import com.calnobex.smart.bean.DataVersion

class UpdateConfirmListener(private val dialog: MessageDialog,
                            val version: DataVersion,
                            private val activity: Activity) : MessageDialog.OnButtonClickListener {
    override fun onButtonClick(which: Int, builder: DialogBuilder?) {
        dialog.dismiss()
        val firmUpdateIntent = Intent(App.getInstance(), FirmUpdateActivity::class.java)
        // putExtra accepts an object only through its Serializable or Parcelable overloads, so
        // DataVersion must be one of those.
        firmUpdateIntent.putExtra("data", version)
        activity.startActivity(firmUpdateIntent)
        activity.finish()
    }
}
