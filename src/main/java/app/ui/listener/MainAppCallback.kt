/*
 * Receives the BLE library's init result and only logs it under the MainApplication tag; a failure
 * logs its event code, and a success logs an empty message.
 */
package app.ui.listener

import cn.com.heaton.blelibrary.ble.Ble
import cn.com.heaton.blelibrary.ble.BleLog

/**
 * BLE 初始化结果回调，当前只输出日志。
 */
class MainAppCallback : Ble.InitCallback {

    /**
     * 初始化成功回调。
     */
    override fun success() {
        BleLog.d("MainApplication", "")
    }

    /**
     * 初始化失败回调。
     *
     * @param event 失败码
     */
    override fun failed(event: Int) {
        BleLog.d("MainApplication", "" + event)
    }
}
