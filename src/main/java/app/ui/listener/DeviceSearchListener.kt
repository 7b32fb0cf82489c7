/*
 * Pair listener for the search screen that reacts only when services become ready and when errors
 * occur; its result and state callbacks are empty.
 */
package app.ui.listener

import android.content.Intent
import app.ble.connect.BlePairManager
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.home.view.DeviceNetConnectFailedActivity
import com.calnobex.babylight.home.view.DeviceSearchActivity

internal class DeviceSearchListener(private val activity: DeviceSearchActivity) : BlePairManager.PairListener {

    override fun onConnectResult(errCode: Int, responseMessage: Int) {
    }

    override fun onDeviceStateChanged(device: BleDevice?) {
    }

    override fun onServicesReady() {
        // selectedDevice must be set by the time services are ready, because the !! throws on
        // null.
        activity.connect(activity.selectedDevice!!)
    }

    override fun onError(code: Int) {
        LogUtils.d("code=$code")
        // Code 133 connects the selected device again instead of opening the failure screen; every
        // other code opens the failure screen.
        if (code == 133) {
            activity.connectSelectedDevice()
        } else {
            activity.startActivity(Intent(activity, DeviceNetConnectFailedActivity::class.java))
        }
    }
}
