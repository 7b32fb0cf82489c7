/*
 * Handles wifi popup actions. A selection becomes the activity's selected network and fills in the
 * name field, and a refresh starts a scan only while BLE is connected; otherwise it opens the
 * failure screen.
 */
package app.ui.listener

import android.content.Intent
import android.widget.TextView
import app.ble.connect.BlePairManager
import app.ui.popup.WifiPopup
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.DeviceNetConnectFailedActivity
import com.calnobex.babylight.home.view.DeviceNetSetActivity

/**
 * Wifi选择监听
 *
 */
class WifiSelectListener(private val activity: DeviceNetSetActivity) : WifiPopup.WifiPopupListener {

    override fun onWifiSelected(wifi: BlePairManager.PairInfo?) {
        activity.selectedWifi = wifi
        val et_wifi_name = activity.findViewById<TextView>(R.id.et_wifi_name)
        // A null selection sets selectedWifi to null and shows the text "null", because toString
        // on a null reference returns that string.
        et_wifi_name.text = wifi.toString()
    }

    override fun onRefresh() {
        if (activity.isBleConnected) {
            activity.startWifiScan()
        } else {
            activity.startActivity(Intent(activity, DeviceNetConnectFailedActivity::class.java))
        }
    }
}
