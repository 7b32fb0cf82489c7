/*
 * A Runnable that shows DeviceSearchActivity's timeout prompt only when the devices list is null
 * or empty; any listed device makes it do nothing.
 */
package app.ui.listener

import com.calnobex.babylight.home.view.DeviceSearchActivity

/**
 * 空设备检查任务：设备列表为空（未发现设备）时调用宿主的超时提示。
 */
class EmptyDeviceCheckTask(private val activity: DeviceSearchActivity) : java.lang.Runnable {


    /**
     * 检查设备列表，为 null 或为空时显示超时提示。
     */
    override fun run() {
        if (activity.devices.isNullOrEmpty()) {
            activity.showTimeout()
        }
    }
}
