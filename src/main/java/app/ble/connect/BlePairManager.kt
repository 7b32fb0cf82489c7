/*
 * Drives BLE Wi-Fi pairing of one device, with every read, write and subscription going to fixed
 * UUIDs in a single service. One path through the code: connect, then BleConnectCallback reports
 * services, listenForResult subscribes, and BleNotifyCallback answers with writeStartPacket. After
 * that, each notification is parsed by parsePairInfo into a PairInfo for resultListener, and
 * sendPairInfo writes the SSID, MAC and password back. Stages queue delayed handler messages;
 * callbacks remove HANDLE_CONNECT and HANDLE_NOTIFY, and cancelConnection removes all four.
 * bleDevice, listener and disconnecting are shared with those callbacks.
 */
package app.ble.connect

import android.os.Handler
import android.util.Size
import cn.com.heaton.blelibrary.ble.Ble
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback
import cn.com.heaton.blelibrary.ble.model.BleDevice
import cn.com.heaton.blelibrary.ble.utils.ByteUtils
import com.blankj.utilcode.util.LogUtils
import java.util.UUID

class BlePairManager {


    internal val handler: Handler = ConnectHandler(this)
    private val bleManager: Ble<BleDevice>
    private val connectCallback: BleConnectCallback
    private var bleDevice: BleDevice? = null
    /**
     * When true, enableNotify does nothing and pairWithRetry sends at once; this class only reads
     * it.
     */
    internal var ready: Boolean = false
    internal var listener: PairListener? = null
    internal var resultListener: PairResultListener? = null
    /**
     * Set by disconnect and cleared by connect; sendPairInfo checks it so that an already-posted
     * PairRunnable cannot write after a disconnect.
     */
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
        bleManager = Ble.getInstance()
        connectCallback = BleConnectCallback(this)
    }

    fun disconnect() {
        // The flag is set first because removeMessages in cancelConnection drops messages only by
        // their what code. It does not remove a PairRunnable queued with postDelayed.
        disconnecting = true
        bleManager.disconnectAll()
        cancelConnection()
    }

    fun cancelConnection() {
        handler.removeMessages(HANDLE_NOTIFY)
        handler.removeMessages(HANDLE_SCAN)
        handler.removeMessages(HANDLE_CONNECT)
        handler.removeMessages(HANDLE_WIFI)
        bleDevice?.let { bleManager.disconnect(it) }
    }

    fun enableNotify() {
        if (ready)
            return

        bleManager.enableNotifyByUuid(bleDevice, true, UUID.fromString("0000fd00-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000fd03-0000-1000-8000-00805f9b34fb"), NotifyCallback(this))
    }

    /**
     * Called from BleNotifyCallback once notifications are on. It writes the single byte 0x01 to
     * the fd01 characteristic, after first queuing HANDLE_SCAN 3000 ms ahead.
     */
    fun writeStartPacket() {
        val buffer = byteArrayOf(0x01)
        handler.sendEmptyMessageDelayed(HANDLE_SCAN, 3000)
        bleManager.writeByUuid(bleDevice, buffer,
                UUID.fromString("0000fd00-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000fd01-0000-1000-8000-00805f9b34fb"),
                ScanCallback(this))
    }

    fun isConnected(device: BleDevice): Boolean {
        return bleManager.isConnected(device)
    }

    /**
     * Resets disconnecting so sendPairInfo works again and records the device and listener for the
     * callbacks. HANDLE_CONNECT is queued 20000 ms ahead; BleConnectCallback removes it on
     * STATE_CONNECTED, a connect exception or a timeout.
     */
    fun connect(device: BleDevice, listener: PairListener) {
        disconnecting = false
        bleDevice = device
        this.listener = listener
        handler.sendEmptyMessageDelayed(HANDLE_CONNECT, 20000)
        bleManager.connect(bleDevice, connectCallback)
    }

    /**
     * 发送数据到蓝牙设备
     */
    fun pairWithRetry(info: PairInfo, password: String) {
        // When not ready, notifications are requested and a single PairRunnable sends after 500
        // ms. It calls sendPairInfo directly, so there is no second attempt.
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
        // The listener is stored before subscribing so onPairInfo already has a target when the
        // first notification arrives. HANDLE_NOTIFY, queued 3000 ms ahead, is removed by
        // BleNotifyCallback.onNotifySuccess.
        resultListener = listener
        handler.sendEmptyMessageDelayed(HANDLE_NOTIFY, 3000)
        bleManager.enableNotifyByUuid(bleDevice, true, UUID.fromString("0000fd00-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000fd03-0000-1000-8000-00805f9b34fb"), BleNotifyCallback(this))
    }

    fun readSerial(device: BleDevice?, callBack: BleReadCallback<BleDevice>) {
        bleDevice = device
        bleManager.readByUuid(device,
                UUID.fromString("0000fd00-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000fd01-0000-1000-8000-00805f9b34fb"),
                callBack)
    }

    /**
     * Builds one packet: SSID length byte, SSID, MAC, a password-length byte, the password
     * zero-padded to 128 bytes, then the flag byte. With fields from parsePairInfo the packet is 1
     * + 32 + 6 + 1 + 128 + 1 = 169 bytes. For example, a 10-byte password gives length byte 10
     * followed by 118 zero bytes. The encoded password must fit in 128 bytes, or arraycopy throws.
     */
    fun sendPairInfo(info: PairInfo, password: String) {
        if (disconnecting)
            return
        // The !! below need a PairInfo whose byte fields are set, as parsePairInfo does; the
        // length and flag bytes are echoed back exactly as received.
        val ssidLength = info.ssidLengthBytes
        val ssid = info.ssidBytes
        val mac = info.macBytes
        val passwordLength = ByteArray(1)
        val passwordBuffer = ByteArray(128)
        val flag = info.flagBytes
        val flags = ByteArray(0)
        val passwordBytes = ByteUtils.toBytes(password)
        System.arraycopy(passwordBytes, 0, passwordBuffer, 0, passwordBytes.size)
        passwordLength[0] = passwordBytes.size.toByte()
        var buffer = ByteArray(ssidLength!!.size + ssid!!.size + mac!!.size + passwordLength.size + passwordBuffer.size
                + flag!!.size + flags.size)

        var index = 0

        System.arraycopy(ssidLength, 0, buffer, index, ssidLength.size)
        index += ssidLength.size

        System.arraycopy(ssid, 0, buffer, index, ssid.size)
        index += ssid.size

        System.arraycopy(mac, 0, buffer, index, mac.size)
        index += mac.size

        System.arraycopy(passwordLength, 0, buffer, index, passwordLength.size)
        index += passwordLength.size

        System.arraycopy(passwordBuffer, 0, buffer, index, passwordBuffer.size)
        index += passwordBuffer.size

        System.arraycopy(flag, 0, buffer, index, flag.size)
        index += flag.size

        System.arraycopy(flags, 0, buffer, index, flags.size)
        index += flags.size

        log("connect wifi " + info.ssid)

        // HANDLE_WIFI is queued 10000 ms ahead; in this class only cancelConnection removes it.
        handler.sendEmptyMessageDelayed(HANDLE_WIFI, 10000)
        bleManager.writeByUuid(bleDevice, buffer,
                UUID.fromString("0000fd00-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000fd01-0000-1000-8000-00805f9b34fb"),
                BleWriteCallback())
    }

    /**
     * Reads byte 0 as SSID length, bytes 1 to 32 as SSID, byte 33 as error and byte 34 as state,
     * all unsigned. Data shorter than 35 bytes is zero-padded, so missing fields read as 0; for
     * example, a 2-byte reply gives error 0 and state 0.
     */
    fun handleConnectResult(data: ByteArray) {
        val targetLen = ByteArray(1)
        val targetSsid = ByteArray(32)
        val targetError = ByteArray(1)
        val targetState = ByteArray(1)
        val source = padded(data, 35)
        System.arraycopy(source, 0, targetLen, 0, targetLen.size)
        // Clamped to the 32-byte field: a length byte of 40 decodes only 32 bytes, and 0 gives an
        // empty SSID.
        val len = ByteUtils.toUnsigned(targetLen[0]).coerceIn(0, targetSsid.size)
        System.arraycopy(source, 1, targetSsid, 0, targetSsid.size)
        val ssid = String(targetSsid, 0, len)
        System.arraycopy(source, 33, targetError, 0, targetError.size)
        val error = ByteUtils.toUnsigned(targetError[0])
        System.arraycopy(source, 34, targetState, 0, targetState.size)
        val state = ByteUtils.toUnsigned(targetState[0])
        log("readConnectResult=" + ssid + " error=" + error + " state=" + state)
        listener?.onConnectResult(error, state)
        // android.util.Size serves only as a pair here: width carries error and height carries
        // state for EventBus subscribers.
        org.greenrobot.eventbus.EventBus.getDefault().post(Size(error, state))
    }

    /**
     * 配网信息
     */
    class PairInfo {
        var version: Int = 0
        var ssidLength: Int = 0
        var ssid: String? = null
        var ssidLengthBytes: ByteArray? = null
        var ssidBytes: ByteArray? = null
        var macBytes: ByteArray? = null
        var timestamp: Int = 0
        var flags: Int = 0
        var flagBytes: ByteArray? = null

        /**
         * Two PairInfo objects are equal when their ssid strings match, including when both are
         * null; other fields are ignored. Any non-PairInfo object is unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (other is PairInfo) {
                return ssid.equals(other.ssid)
            }
            return super.equals(other)
        }

        override fun toString(): String {
            return ssid!!
        }

        /**
         * True for null, empty or all-zero bytes. parsePairInfo yields all zeros here when the
         * packet has two bytes or fewer, since the padding fills the SSID field.
         */
        fun isSsidEmpty(): Boolean {
            val array = ssidBytes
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

        /**
         * Layout: byte 0 version, byte 1 SSID length, bytes 2 to 33 SSID, 34 to 39 MAC, 40 to 41
         * timestamp and 42 flags. Input shorter than 43 bytes is zero-padded first. ssidLength
         * keeps the raw value while the decoded ssid uses it clamped to 32.
         */
        fun parsePairInfo(data: ByteArray): PairInfo {
            val currentInfo = PairInfo()
            val targetVersion = ByteArray(1)
            val targetSsidLen = ByteArray(1)
            val targetSsid = ByteArray(32)
            val targetMac = ByteArray(6)
            val targetTime = ByteArray(2)
            val targetFlags = ByteArray(1)
            val source = padded(data, 43)
            System.arraycopy(source, 0, targetVersion, 0, targetVersion.size)
            currentInfo.version = ByteUtils.toUnsigned(targetVersion[0])
            System.arraycopy(source, 1, targetSsidLen, 0, targetSsidLen.size)
            currentInfo.ssidLengthBytes = targetSsidLen
            currentInfo.ssidLength = ByteUtils.toUnsigned(targetSsidLen[0])
            System.arraycopy(source, 2, targetSsid, 0, targetSsid.size)
            currentInfo.ssidBytes = targetSsid
            currentInfo.ssid = String(targetSsid, 0, currentInfo.ssidLength.coerceIn(0, targetSsid.size))
            System.arraycopy(source, 34, targetMac, 0, targetMac.size)
            currentInfo.macBytes = targetMac
            System.arraycopy(source, 40, targetTime, 0, targetTime.size)
            currentInfo.timestamp = ByteUtils.toInt(targetTime)
            System.arraycopy(source, 42, targetFlags, 0, targetFlags.size)
            currentInfo.flagBytes = targetFlags
            currentInfo.flags = ByteUtils.toUnsigned(targetFlags[0])
            log("" + currentInfo.version + "" + currentInfo.ssidLength + "" + currentInfo.ssid + "" +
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
