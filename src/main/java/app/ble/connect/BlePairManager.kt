package app.ble.connect

import android.os.Handler
import app.ui.model.Size
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.blankj.utilcode.util.LogUtils
import java.util.UUID

class BlePairManager {


    internal val handler: Handler = ConnectHandler(this)
    private val bleManager: b.a.a.a.a.a_2<BleDevice>
    private val connectCallback: BleConnectCallback
    private var bleDevice: BleDevice? = null
    internal var ready: Boolean = false
    internal var listener: PairListener? = null
    internal var resultListener: PairResultListener? = null
    internal var disconnecting: Boolean = false

    /**
     * 配网监听器
     */
    interface PairListener {
        fun onServicesReady()

        fun onDeviceStateChanged(device: BleDevice?)

        fun onConnectResult(error: Int, state: Int)

        fun onError(errorCode: Int)
    }

    /**
     * 配网信息监听器
     */
    interface PairResultListener {
        fun onPairInfo(pairInfo: PairInfo)
    }

    init {
        bleManager = b.a.a.a.a.a_2.d()
        connectCallback = BleConnectCallback(this)
    }

    fun disconnect() {
        disconnecting = true
        bleManager.l()
        cancelConnection()
    }

    fun cancelConnection() {
        handler.removeMessages(HANDLE_NOTIFY)
        handler.removeMessages(HANDLE_SCAN)
        handler.removeMessages(HANDLE_CONNECT)
        handler.removeMessages(HANDLE_WIFI)
        bleDevice?.let { bleManager.a(it) }
    }

    fun enableNotify() {
        if (ready)
            return

        bleManager.a(bleDevice, true, UUID.fromString(""),
                UUID.fromString(""), NotifyCallback(this))
    }

    fun writeStartPacket() {
        val buffer = byteArrayOf(0x01)
        handler.sendEmptyMessageDelayed(HANDLE_SCAN, 3000)
        bleManager.a(bleDevice, buffer,
                UUID.fromString(""),
                UUID.fromString(""),
                ScanCallback(this))
    }

    fun isConnected(device: BleDevice): Boolean {
        return bleManager.b(device)
    }

    fun connect(device: BleDevice, listener: PairListener) {
        disconnecting = false
        bleDevice = device
        this.listener = listener
        handler.sendEmptyMessageDelayed(HANDLE_CONNECT, 20000)
        bleManager.a(bleDevice, connectCallback)
    }

    /**
     * 发送数据到蓝牙设备
     */
    fun pairWithRetry(info: PairInfo, password: String) {
        if (ready) {
            sendPairInfo(info, password)
            return
        }
        enableNotify()
        handler.postDelayed(PairRunnable(this, info,
                password), 500)
    }

    /**
     * 监听配网结果返回信息
     */
    fun listenForResult(listener: PairResultListener?) {
        resultListener = listener
        handler.sendEmptyMessageDelayed(HANDLE_NOTIFY, 3000)
        bleManager.a(bleDevice, true, UUID.fromString(""),
                UUID.fromString(""), BleNotifyCallback(this))
    }

    fun connectWithCallback(device: BleDevice?, callBack: b.a.a.a.a.b.d_2<BleDevice>) {
        bleDevice = device
        bleManager.a(device,
                UUID.fromString(""),
                UUID.fromString(""),
                callBack)
    }

    fun sendPairInfo(info: PairInfo, password: String) {
        if (disconnecting)
            return
        val version = info.typeBytes
        val mode = info.passwordBytes
        val ssid = info.macBytes
        val ssidLen = ByteArray(1)
        val passwordBuffer = ByteArray(128)
        val timestamp = info.extraBytes
        val flags = ByteArray(0)
        val passwordBytes = b.a.a.a.a.i.c_2.a(password)
        System.arraycopy(passwordBytes, 0, passwordBuffer, 0, passwordBytes.size)
        ssidLen[0] = passwordBytes.size.toByte()
        var buffer = ByteArray(version!!.size + mode!!.size + ssid!!.size + ssidLen.size + passwordBuffer.size
                + timestamp!!.size + flags.size)

        var index = 0

        System.arraycopy(version, 0, buffer, index, version.size)
        index += version.size

        System.arraycopy(mode, 0, buffer, index, mode.size)
        index += mode.size

        System.arraycopy(ssid, 0, buffer, index, ssid.size)
        index += ssid.size

        System.arraycopy(ssidLen, 0, buffer, index, ssidLen.size)
        index += ssidLen.size

        System.arraycopy(passwordBuffer, 0, buffer, index, passwordBuffer.size)
        index += passwordBuffer.size

        System.arraycopy(timestamp, 0, buffer, index, timestamp.size)
        index += timestamp.size

        System.arraycopy(flags, 0, buffer, index, flags.size)
        index += flags.size

        log("connect wifi " + info.ssid)

        handler.sendEmptyMessageDelayed(HANDLE_WIFI, 10000)
        bleManager.a(bleDevice, buffer,
                UUID.fromString(""),
                UUID.fromString(""),
                BleWriteCallback())
    }

    fun handleConnectResult(data: ByteArray) {
        val targetLen = ByteArray(1)
        val targetSsid = ByteArray(32)
        val targetError = ByteArray(1)
        val targetState = ByteArray(1)
        val source = padded(data, 35)
        System.arraycopy(source, 0, targetLen, 0, targetLen.size)
        val len = b.a.a.a.a.i.a_2.a(targetLen[0]).coerceIn(0, targetSsid.size)
        System.arraycopy(source, 1, targetSsid, 0, targetSsid.size)
        val ssid = String(targetSsid, 0, len)
        System.arraycopy(source, 33, targetError, 0, targetError.size)
        val error = b.a.a.a.a.i.a_2.a(targetError[0])
        System.arraycopy(source, 34, targetState, 0, targetState.size)
        val state = b.a.a.a.a.i.a_2.a(targetState[0])
        log("readConnectResult=" + ssid + " error=" + error + " state=" + state)
        listener?.onConnectResult(error, state)
        org.greenrobot.eventbus.EventBus.getDefault().post(Size(error, state))
    }

    /**
     * 配网信息
     */
    class PairInfo {
        var version: Int = 0
        var mode: Int = 0
        var ssid: String? = null
        var typeBytes: ByteArray? = null
        var passwordBytes: ByteArray? = null
        var macBytes: ByteArray? = null
        var timestamp: Int = 0
        var flags: Int = 0
        var extraBytes: ByteArray? = null

        override fun equals(other: Any?): Boolean {
            if (other is PairInfo) {
                return ssid.equals(other.ssid)
            }
            return super.equals(other)
        }

        override fun toString(): String {
            return ssid!!
        }

        fun isPasswordEmpty(): Boolean {
            val array = passwordBytes
            if (array == null || array.isEmpty()) return true
            for (b in array) {
                if (b.toInt() != 0) {
                    return false
                }
            }
            return true
        }
    }

    companion object {

        const val HANDLE_NOTIFY = 1
        const val HANDLE_SCAN = 2
        const val HANDLE_CONNECT = 3
        const val HANDLE_WIFI = 4

        fun parsePairInfo(data: ByteArray): PairInfo {
            val currentInfo = PairInfo()
            val targetVersion = ByteArray(1)
            val targetMode = ByteArray(1)
            val targetSsid = ByteArray(32)
            val targetSsidLen = ByteArray(6)
            val targetTime = ByteArray(2)
            val targetFlags = ByteArray(1)
            val source = padded(data, 43)
            System.arraycopy(source, 0, targetVersion, 0, targetVersion.size)
            currentInfo.version = b.a.a.a.a.i.a_2.a(targetVersion[0])
            System.arraycopy(source, 1, targetMode, 0, targetMode.size)
            currentInfo.typeBytes = targetMode
            currentInfo.mode = b.a.a.a.a.i.a_2.a(targetMode[0])
            System.arraycopy(source, 2, targetSsid, 0, targetSsid.size)
            currentInfo.passwordBytes = targetSsid
            currentInfo.ssid = String(targetSsid, 0, currentInfo.mode.coerceIn(0, targetSsid.size))
            System.arraycopy(source, 34, targetSsidLen, 0, targetSsidLen.size)
            currentInfo.macBytes = targetSsidLen
            System.arraycopy(source, 40, targetTime, 0, targetTime.size)
            currentInfo.timestamp = b.a.a.a.a.i.b_2.c(targetTime)
            System.arraycopy(source, 42, targetFlags, 0, targetFlags.size)
            currentInfo.extraBytes = targetFlags
            currentInfo.flags = b.a.a.a.a.i.a_2.a(targetFlags[0])
            log("" + currentInfo.version + "" + currentInfo.mode + "" + currentInfo.ssid + "" +
                currentInfo.macBytes + "" + currentInfo.timestamp + "" + currentInfo.flags)
            return currentInfo
        }

        fun log(msg: String) {
            LogUtils.d(msg)
        }

        private fun padded(data: ByteArray, size: Int): ByteArray {
            return if (data.size >= size) data else data.copyOf(size)
        }
    }

}
