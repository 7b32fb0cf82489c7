package app.device.listeners

import android.text.TextUtils
import app.device.StatusListener
import com.calnobex.babylight.device.view.BabyDeviceActivity

/**
 * 设备状态回调
 */
class DeviceStateListener(val activity: BabyDeviceActivity) : StatusListener {
    override fun onBrightnessChanged(progress: Int?) {
        // Device callbacks may arrive off the main thread, so view updates are posted through
        // runOnUiThread.
        activity.runOnUiThread(BrightnessTask(this, progress))
    }

    override fun onDeviceIdChanged(deviceId: String?, isTimeout: Boolean?) {
        //忽略空值与"000000"
        if (deviceId != "000000" && !TextUtils.isEmpty(deviceId)) {
            activity.runOnUiThread(StringApplyTask(this, deviceId!!))
        }
    }

    override fun onSoundProgressChanged(progress: Int?) {
        activity.runOnUiThread(SoundProgressTask(this, progress))
    }

    /**
     * 白噪类型变化回调
     */
    override fun onNoiseTypeChanged(type: Int?, isRemote: Boolean?) {
        //类型为0或未变化时忽略
        if (type == 0 || type == activity.noiseType) {
            return
        }
        activity.noiseType = type
    }

    override fun onApplyPower(value: Int?, isRemote: Boolean?) {
        activity.runOnUiThread(ApplyPowerTask(this, value, isRemote))
    }


    override fun onSwitchFlagChanged(value: Int?) {
        activity.runOnUiThread(SwitchFlagTask(this, value))
    }

    /**
     * 灯光状态改变回调
     */
    override fun onLampStateChanged(value: Int?, isRemote: Boolean?) {
        // The value and isRemote are ignored; the lamp is refreshed from activity state.
        activity.runOnUiThread(StateRefreshRunnable(this))
    }

    override fun onLightProgressChanged(value: Int?) {
        activity.runOnUiThread(LightProgressTask(this, value))
    }

    override fun onStringValueChanged(deviceId: String?, remote: Boolean?) {
        activity.runOnUiThread(DeviceRefreshTask(this))
    }

    override fun onLoveStateChanged(deviceId: String?) {
        // The deviceId is not passed on; the task reads state from the activity.
        activity.runOnUiThread(LoveStateTask(this))
    }

    /**
     * 儿童锁开关状态
     */
    override fun onChildLockChanged(type: Int?) {
        activity.runOnUiThread(ChildLockUpdater(this, state = type))
    }

    /**
     * 开关状态
     */
    override fun onPowerStateChanged(type: Int?) {
        activity.runOnUiThread(PowerStateUpdater(this, value = type))
    }

    /**
     * 播放按钮状态
     */
    override fun onPlayStateChanged(type: Int?) {
        activity.runOnUiThread(PlayStateUpdater(this, value = type))
    }

    override fun onEnabledChanged(enabled: Boolean) {
        // Only enabling triggers a UI task; disabling is ignored here.
        if (enabled) {
            activity.runOnUiThread(DeviceReloadTask(this))
        }
    }
}
