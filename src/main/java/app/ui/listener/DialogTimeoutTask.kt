/*
 * Runnable that shows a timeout toast and dismisses the loading dialog if the dialog exists and is
 * showing when it runs; otherwise it does nothing.
 */
package app.ui.listener

import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.DeviceNetSetActivity

internal class DialogTimeoutTask(private val activity: DeviceNetSetActivity) : Runnable {

    override fun run() {
        if (null != activity.loadingDialog && activity.loadingDialog!!.isShowing) {
            ToastUtils.showShort(R.string.ap_connecting_time_out)
            activity.loadingDialog?.dismiss()
        }
    }
}
