/*
 * Keeps the app's single registry of baby-light devices, a separate list of known serial numbers,
 * mode lists keyed by serial number, and the current serial number in shared preferences.
 * updateDevices reconciles the local list with a fresh one. Devices that left are cleared and
 * dropped, and new ones are initialised. removeDevice also unsubscribes the device's MQTT topic.
 */
package app.device

import app.base.App
import app.device2.DeviceInfo
import app.device2.JsonUtils
import app.mqtt.MqttTopicManager
import com.calnobex.babylight.device.bean.ModelBean
import com.calnobex.babylight.device.bean.PlanBean

class DeviceManager {
    val mDevices = ArrayList<BabyLightDevice>()
    var plans: List<PlanBean>? = null
    /**
     * Filled only through addSn, and never changed by updateDevices or clear, so containsSn can be
     * true for an SN with no device in mDevices.
     */
    private val deviceSns = ArrayList<String>()
    // 用于存放每个 SN 对应的模式数据
    private val modelsBySn = HashMap<String, ArrayList<ModelBean>>()

    /**
     * Each device's own clear runs before the list is emptied, while deviceSns and plans are kept.
     */
    fun clear() {
        modelsBySn.clear()
        mDevices.forEach {
            (it.clear())
        }
        mDevices.clear()
    }

    fun containsSn(sn: String): Boolean {
        return deviceSns.contains(sn)
    }

    fun addSn(sn: String) {
        if (!deviceSns.contains(sn)) deviceSns.add(sn)
    }
    fun containsDevice(sn: String?): Boolean {
        mDevices.forEach {
            if (it.deviceSn == sn) return true
        }

        return false

    }
    fun getDeviceBySn(deviceSn: String): BabyLightDevice? {
        if (mDevices.isEmpty()) return null
        for (babyLightDevice in mDevices) {
            if (babyLightDevice.deviceSn == deviceSn) {
                return babyLightDevice
            }
        }
        return null
    }
    /**
     * Removals are collected first and applied after the loop, because removing from mDevices
     * while iterating it would throw ConcurrentModificationException, and a null or empty argument
     * clears and removes every local device. A new device goes to its incoming index while that
     * index is within the post-removal size, else to the end: local [A,B,C] and incoming [B,D,C]
     * removes A, leaving [B,C] and deviceSize 2; B is updated, D (count 1, 2 > 2 false) is
     * inserted at 1, and C is updated, giving [B,D,C].
     */
    fun updateDevices(devices: ArrayList<BabyLightDevice>?) {
        val removeDevices = ArrayList<BabyLightDevice>()
        if(this.mDevices.isNotEmpty()){
            for(babyLightDevice in this.mDevices){
                //判断是否包含
                if(devices?.contains(babyLightDevice) != true){
                    babyLightDevice.clear()
                    removeDevices.add(babyLightDevice)
                }
            }
        }
        if(removeDevices.isNotEmpty()) {
            this.mDevices.removeAll(removeDevices)
            removeDevices.clear()
        }

        if(!devices.isNullOrEmpty()) {
            // 移除后的本地设备数量，新设备超出该位置时追加到末尾
            var deviceSize = this.mDevices.size
            var count = 0
            for (babyLightDevice in devices!!) {
                if (this.mDevices.contains(babyLightDevice)) {
                    // A matched device keeps its existing instance, and only the five display
                    // fields below are copied onto it.
                    val index: Int = this.mDevices.indexOf(babyLightDevice)
                    val device: BabyLightDevice = this.mDevices.get(index)
                    //其他字段可能更新
                    device.deviceName = (babyLightDevice.deviceName)
                    device.state = (babyLightDevice.state)
                    device.nickName = (babyLightDevice.nickName)
                    device.stateName = (babyLightDevice.stateName)
                    device.headPortrait = (babyLightDevice.headPortrait)
                } else {
                    if (count + 1 > deviceSize) {
                        this.mDevices.add(babyLightDevice)
                    } else {
                        this.mDevices.add(count, babyLightDevice)
                    }
                    babyLightDevice.initBabyDevice()
                }
                count++
            }
        }

    }
    /**
     * A null device is ignored, and the device's models and deviceSns entry are left in place.
     */
    fun removeDevice(device: BabyLightDevice?) {
        if(device == null) return
        device.clear()
        this.mDevices.remove(device)

        //取消订阅
        MqttTopicManager.getInstance().unsubscribe(device.deviceSn)
    }

    /**
     * Builds one map per device, with fVersion null when the device has no mDeviceState; with no
     * devices the serialised list is empty.
     */
    fun getDeviceInfoJson(): String {
        val infoMaps: MutableList<Map<String, Any?>> = java.util.ArrayList()
        val appVersion = DeviceInfo.getVersionName(App.getInstance())
        val productName = "baby light"
        if (mDevices.isNotEmpty()) {
            for (babyLightDevice in mDevices) {
                val deviceInfo: Map<String, Any?> = mapOf<String, String?>(
                    "productName" to productName,
                    "sn" to babyLightDevice.deviceSn,
                    "appVersion" to appVersion,
                    "fVersion" to babyLightDevice.mDeviceState?.ota_frim_upgrade_version
                )

                infoMaps.add(deviceInfo)
            }
        }
        return JsonUtils.toJson(infoMaps, 1)
    }




    fun clearModels(){
        modelsBySn.clear() // 清空所有Sn的模式数据
    }
    fun putModels(sn: String, models: ArrayList<ModelBean>) {
        modelsBySn[sn] = models // 添加/覆盖模式数据
    }
    fun getModels(sn: String): ArrayList<ModelBean>? {
        return modelsBySn[sn] // 根据Sn获取模式数据
    }
    fun removeModels(sn: String?) {
        modelsBySn.remove(sn) // 移除某个Sn对应的模式数据
    }

    fun setCurrentDeviceSn(deviceSn: String?) {
        // App.getInstance() must be non-null here or the !! throws, and getCurrentDeviceSn reads
        // the value back under the same key.
        App.getInstance()!!.sharedPreference.putString("device_sn", deviceSn)
    }

    fun getCurrentDeviceSn(): String? {
        return App.getInstance()!!.sharedPreference.getString("device_sn")
    }
    companion object {
        private var def: DeviceManager? = null
        val instance: DeviceManager
            /**
             * Created on first access and reused afterwards; getInstance hands the same object to
             * Java callers.
             */
            @JvmName("instance") get() {
                if (null == def) {
                    def = DeviceManager()
                }
                return def!!
            }

        @JvmStatic
        fun getInstance(): DeviceManager = instance
    }
}
