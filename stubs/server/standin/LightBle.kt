package standin

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * Stands in for the Bluetooth LE side of a Babylight light, on the air of Robolectric's Bluetooth
 * shadows: it advertises "<name>_<MAC>" with service fd00 and serves its serial on fd01. When the
 * app writes 0x01 on fd01 it notifies on fd03 one 43-byte record per Wi-Fi network it sees; when
 * the app writes the 169 bytes of a network and password it answers on fd03 with 35 bytes: error 0
 * and state 5 when the password is the network's (the light then gets online: it joins the MQTT
 * stand-ins through [state]), else error 1.
 */
class LightBle(
    private val state: StandInState,
    val serial: String,
    private val networks: Map<String, String>,
    private val name: String = "Babylight",
    val mac: String = "A4:C1:38:5A:0B:01"
) {
    private val handler = Handler(Looper.getMainLooper())
    private val service = BluetoothGattService(uuid(0xfd00), BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val notify = BluetoothGattCharacteristic(uuid(0xfd03), PROPERTY_NOTIFY, 0)
    private var gatt: BluetoothGatt? = null

    /** What the app writes reaches the light as the characteristic takes the value; a read gets the serial whatever was written. */
    private val write = object : BluetoothGattCharacteristic(uuid(0xfd01), PROPERTY_READ or PROPERTY_WRITE, PERMISSION_READ or PERMISSION_WRITE) {
        override fun setValue(value: ByteArray?): Boolean {
            if (gatt == null) return super.setValue(value)
            if (value != null) handler.post { received(value) }
            return true
        }
    }

    init {
        write.setValue(serial.toByteArray())
        notify.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), PERMISSION_WRITE))
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
    }

    /** Powers the light up within reach of the phone, whose Bluetooth it switches on. */
    fun install() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(mac)
        shadowOf(device).setGattConnectionInterceptor { gatt: BluetoothGatt ->
            this.gatt = gatt
            shadowOf(gatt).addDiscoverableService(service)
            shadowOf(gatt).allowCharacteristicNotification(notify)
            handler.post { shadowOf(gatt).notifyConnection(mac) }
        }
        val localName = "${name}_$mac".toByteArray()
        val advertisement = byteArrayOf(2, 0x01, 0x06, 3, 0x03, 0x00, 0xfd.toByte(), (localName.size + 1).toByte(), 0x09) + localName
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, ScanRecord.parseFromBytes(advertisement), -50, 0))
    }

    private fun received(value: ByteArray) {
        if (value.size == 1 && value[0] == 1.toByte()) {
            networks.keys.forEachIndexed { i, ssid ->
                val bssid = byteArrayOf(0x10, 0x20, 0x30, 0x40, 0x50, i.toByte())
                send(byteArrayOf(1, ssid.length.toByte()) + ssid.toByteArray().copyOf(32) + bssid + byteArrayOf(0, 6, 3))
            }
        } else if (value.size == 169) {
            val ssid = String(value, 1, value[0].toInt())
            val password = String(value, 40, value[39].toInt())
            val joined = networks[ssid] == password
            if (joined) state.deviceState(serial)
            send(byteArrayOf(value[0]) + value.copyOfRange(1, 33) + byteArrayOf(if (joined) 0 else 1, if (joined) 5 else 0))
        }
    }

    private fun send(value: ByteArray) {
        notify.setValue(value)
        shadowOf(gatt!!).gattCallback.onCharacteristicChanged(gatt, notify)
    }

    private fun uuid(short: Int) = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", short))
}
