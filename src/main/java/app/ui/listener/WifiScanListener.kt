/*
 * Collects wifi entries reported during pairing into the activity's list and refreshes the popup.
 */
package app.ui.listener

import android.text.TextUtils
import app.ble.connect.BlePairManager
import com.calnobex.babylight.home.view.DeviceNetSetActivity

class WifiScanListener(private val activity: DeviceNetSetActivity) : BlePairManager.PairResultListener {

    override fun onPairInfo(info: BlePairManager.PairInfo) {
        // Entries with empty text, entries already in the list (compared with equals) and entries
        // with an empty SSID are skipped. Each entry that is added refreshes the popup and closes
        // the loading dialog and the popup's refresh indicator.
        if (!TextUtils.isEmpty(info.toString()) && !activity.wifiList.contains(info)) {
            if (!info.isSsidEmpty()) {
                activity.wifiList.add(info)
                activity.updateWifiPopupList(activity.wifiList)
                activity.dismissLoadingDialog()
                activity.wifiPopup?.hideRefreshing()
            }
        }
    }
}
