/*
 * Reloads the fragment's device list whenever the user pulls the list down to refresh.
 */
package app.device.list

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * 设备列表刷新监听器
 */
class RefreshListener(private val fragment: DeviceListFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.loadDevices()
    }
}
