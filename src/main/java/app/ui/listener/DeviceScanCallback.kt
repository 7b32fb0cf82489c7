/*
 * Handles BLE scan events for DeviceSearchActivity and writes to its shared devices list and
 * adapter. A named device that advertises one fixed service UUID is parsed and appended under
 * bleManager.locker, then the list is redrawn. When a scan stops, or fails for any reason other
 * than being already started, the same empty-list check runs. That check cancels timeoutRunnable
 * and shows the timeout prompt.
 */
package app.ui.listener

import android.bluetooth.le.ScanCallback
import android.text.TextUtils
import android.widget.Button
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback
import cn.com.heaton.blelibrary.ble.model.BleDevice
import cn.com.heaton.blelibrary.ble.model.ScanRecord
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.DeviceSearchActivity

/**
 * 设备扫描回调：把扫描到的设备加入设备搜索页的列表并刷新界面；
 * 扫描结束或失败且列表为空时显示超时提示。
 */
/*扫描回调*/
class DeviceScanCallback(private val activity: DeviceSearchActivity) :
    BleScanCallback<BleDevice>() {

    /**
     * 扫描结束回调，未发现设备时显示超时提示。
     */
    override fun onStop() {
        super.onStop()
        // 若设备列表为空，取消超时任务并显示超时提示
        if (activity.devices.isNullOrEmpty()) {
            activity.cancelTask(activity.timeoutRunnable)
            activity.showTimeout()
        }
    }

    /**
     * 发现设备回调：过滤无名称设备，符合条件的设备加入设备列表并刷新界面。
     * @param device 发现的蓝牙设备实例。
     * @param rssi 设备的信号强度（RSSI）。
     * @param scanRecord 设备广播数据包。
     */
    override fun onLeScan(device: BleDevice, rssi: Int, scanRecord: ByteArray) {
        // 过滤没有名称的设备
        if (TextUtils.isEmpty(device.bleName)) {
            return
        }

        // 在 BLE 锁上同步，保证设备列表操作的线程安全
        synchronized(activity.bleManager.locker) {
            // 检查设备是否已存在，避免重复添加
            if (activity.devices.contains(device)) {
                return
            }

            // The advertisement bytes are parsed only after the duplicate check, so a device that
            // is already listed is never parsed again.
            device.scanRecord = ScanRecord.parseFromBytes(scanRecord)

            // 从扫描记录中取服务UUID列表
            if (device.scanRecord.serviceUuids != null) {
                // Each matching UUID entry triggers its own add and adapter refresh.
                for (uuid in device.scanRecord.serviceUuids) {
                    if (uuid.toString() == "0000fd00-0000-1000-8000-00805f9b34fb") {
                        // 服务UUID匹配时将设备加入搜索列表并刷新
                        activity.devices.add(device)
                        // The adapter is forced non-null here, so the activity must create it
                        // before the scan reports any device that matches.
                        activity.adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * 扫描失败回调：错误码为 1 时停止扫描并触发超时按钮；其余情况下列表为空则显示超时提示。
     * @param errorCode 错误码，标识扫描失败的具体原因。
     */
    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        LogUtils.e("onScanFailed: $errorCode")

        // 根据错误码进行处理
        when (errorCode) {
            2008 -> {
                // 不做特殊处理，继续下面的空列表检查
            }

            // This branch returns before the empty-list check, and clicking btn_time_out hands the
            // rest of the handling to that button's click handler.
            ScanCallback.SCAN_FAILED_ALREADY_STARTED -> {
                // 停止扫描并触发超时按钮
                activity.bleManager.stopScan()
                activity.findViewById<Button>(R.id.btn_time_out).performClick()
                return
            }
        }

        // 如果设备列表为空，取消超时任务并显示超时提示
        if (activity.devices.isNullOrEmpty()) {
            activity.cancelTask(activity.timeoutRunnable)
            activity.showTimeout()
        }
    }
}
