package app.ui.popup

import android.view.View
import app.base.ItemClickListener
import app.ble.connect.BlePairManager.PairInfo

class WifiItemClickListener(wifiPopup: WifiPopup) :
    ItemClickListener<PairInfo?> {
    private val wifiPopup: WifiPopup

    override fun onViewClick(
        view: View,
        pairInfo: PairInfo?
    ) {
        // Checked for null because the popup can close even when no listener is given, and a null
        // PairInfo is passed on unchanged.
        if (wifiPopup.getListener() != null) {
            wifiPopup.getListener()!!.onWifiSelected(pairInfo)
        }
        // Dismissed after every click, so the popup closes once a choice is made.
        wifiPopup.dismiss()
    }

    init {
        this.wifiPopup = wifiPopup
    }
}
