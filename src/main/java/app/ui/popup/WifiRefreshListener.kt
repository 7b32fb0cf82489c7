package app.ui.popup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class WifiRefreshListener(wifiPopup: WifiPopup) : SwipeRefreshLayout.OnRefreshListener {
    private val wifiPopup: WifiPopup

    override fun onRefresh() {
        // Clears the list and selection first, so stale networks and an old selection are gone
        // while the listener rescans.
        wifiPopup.getWifiList().clear()
        wifiPopup.adapter?.clearSelection()
        wifiPopup.adapter?.notifyDataSetChanged()
        wifiPopup.getListener().onRefresh()
    }

    init {
        this.wifiPopup = wifiPopup
    }
}
