package app.device

import android.bluetooth.BluetoothGattCharacteristic
import android.os.Looper
import app.ble.connect.BlePairManager
import app.ui.model.Size
import cn.com.heaton.blelibrary.ble.Ble
import cn.com.heaton.blelibrary.ble.callback.BleReadCallback
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback
import cn.com.heaton.blelibrary.ble.model.BleDevice
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.LightBle
import standin.StandInState
import java.time.Duration

/** The light's provisioning over Bluetooth, as the add-device screens drive BleController. */
@RunWith(RobolectricTestRunner::class)
class BleControllerTest {

    private val state = StandInState()
    private var result: Size? = null

    @Subscribe
    fun onResult(size: Size) {
        result = size
    }

    private fun provision(password: String): Size {
        LightBle(state, "BL0001", mapOf("Home" to "secret12")).install()
        Ble.options().setIgnoreRepeat(true).init(RuntimeEnvironment.getApplication(), object : Ble.InitCallback {
            override fun success() {}
            override fun failed(code: Int) {}
        })
        val found = ArrayList<BleDevice>()
        Ble.getInstance<BleDevice>().startScan(object : BleScanCallback<BleDevice>() {
            override fun onLeScan(device: BleDevice, rssi: Int, scanRecord: ByteArray) { found += device }
        })
        idle()
        val controller = BleController.getInstance()
        var serial: String? = null
        controller.connect(found.single(), object : BlePairManager.PairListener {
            override fun onServicesReady() = controller.connectWithCallback(found[0], object : BleReadCallback<BleDevice>() {
                override fun onReadSuccess(device: BleDevice?, c: BluetoothGattCharacteristic?) { serial = c?.getStringValue(0) }
            })
            override fun onDeviceStateChanged(device: BleDevice?) {}
            override fun onConnectResult(error: Int, state: Int) {}
            override fun onError(errorCode: Int) = throw AssertionError("error $errorCode")
        })
        idle()
        assertEquals("BL0001", serial)
        val networks = ArrayList<BlePairManager.PairInfo>()
        controller.scanWifi(object : BlePairManager.PairResultListener {
            override fun onPairInfo(pairInfo: BlePairManager.PairInfo) { networks += pairInfo }
        })
        idle()
        EventBus.getDefault().register(this)
        controller.sendWifiConfig(networks.single { it.ssid == "Home" }, password)
        idle()
        EventBus.getDefault().unregister(this)
        controller.release()
        return result!!
    }

    @Test
    fun lightJoinsTheWifiWithItsPassword() {
        val size = provision("secret12")
        assertEquals(0, size.width)
        assertEquals(5, size.height)
        assertTrue(state.devices.containsKey("BL0001"))
    }

    @Test
    fun wrongPasswordIsAnError() {
        assertTrue(provision("secret13").width != 0)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
