/*
 * Turns each message posted to the manager's handler into a call on that BlePairManager, chosen by
 * the message's what code.
 */
package app.ble.connect

import android.os.Handler
import android.os.Message

class ConnectHandler(val manager: BlePairManager) : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            BlePairManager.HANDLE_NOTIFY -> manager.listenForResult(manager.resultListener)
            BlePairManager.HANDLE_SCAN -> manager.writeStartPacket()
            // This runs only if ScanCallback's write success has not removed the message; the
            // connection is cancelled before error 2 is reported.
            BlePairManager.HANDLE_CONNECT -> {
                manager.cancelConnection()
                manager.listener?.onError(2)
            }
            BlePairManager.HANDLE_WIFI -> manager.listener?.onError(3)
        }
    }
}
