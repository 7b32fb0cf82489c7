/*
 * Receives device status callbacks and turns most of them into small Runnables posted with
 * runOnUiThread, so view updates run on the UI thread whichever thread reports the change. Each
 * task gets this listener as its owner and reaches the activity through its activity field. Noise
 * type is the one value written straight to the activity without posting. The noise file and
 * report callbacks post only when their filter passes.
 */
package app.device.listeners

import android.text.TextUtils
import app.device.StatusListener
import com.calnobex.babylight.device.view.BabyDeviceActivity

/**
 * 设备状态回调
 */
class DeviceStateListener(val activity: BabyDeviceActivity) : StatusListener {
    override fun onCountdownChanged(seconds: Int?) {
        activity.runOnUiThread(CountDownUpdateTask(this, seconds))
    }

    override fun onNoiseFileChanged(fileId: String?, isRemote: Boolean?) {
        //忽略空值与"000000"
        if (fileId != "000000" && !TextUtils.isEmpty(fileId)) {
            // The !! cannot fail here, because TextUtils.isEmpty returns true for null and that
            // case is filtered out above.
            activity.runOnUiThread(NoiseFileTask(this, fileId!!))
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
            // Type 0, or the type already stored, leaves noiseType as it is. A null type differs
            // from a stored non-null type, so null gets stored: a stored 2 becomes null.
            return
        }
        activity.noiseType = type
    }

    override fun onColorModeChanged(value: Int?, isRemote: Boolean?) {
        activity.runOnUiThread(ColorModeTask(this, value, isRemote))
    }


    override fun onMainSwitchChanged(value: Int?) {
        activity.runOnUiThread(SwitchFlagTask(this, value))
    }

    /**
     * 灯光状态改变回调
     */
    override fun onLampStateChanged(value: Int?, isRemote: Boolean?) {
        // value and isRemote are not passed on, and the task redraws the lamp from the activity's
        // current state.
        activity.runOnUiThread(StateRefreshRunnable(this))
    }

    override fun onLightProgressChanged(value: Int?) {
        activity.runOnUiThread(LightProgressTask(this, value))
    }

    override fun onRgbValueChanged(rgb: String?, isRemote: Boolean?) {
        // The rgb string and isRemote are dropped, so DeviceRefreshTask receives only the
        // listener.
        activity.runOnUiThread(DeviceRefreshTask(this))
    }

    override fun onLoveStateChanged(fileId: String?) {
        // The fileId is not passed on; the task reads state from the activity.
        activity.runOnUiThread(LoveStateTask(this))
    }

    /**
     * 儿童锁开关状态
     */
    override fun onChildLockChanged(type: Int?) {
        // The raw lock value is passed through, and ChildLockUpdater treats null as locked.
        activity.runOnUiThread(ChildLockUpdater(this, state = type))
    }

    /**
     * 开关状态
     */
    override fun onGameModeChanged(value: Int?) {
        activity.runOnUiThread(GameModeUpdater(this, value = value))
    }

    /**
     * 播放按钮状态
     */
    override fun onPlayStateChanged(type: Int?) {
        // PlayStateUpdater selects the play button only for exactly 1, so null shows as not
        // playing.
        activity.runOnUiThread(PlayStateUpdater(this, value = type))
    }

    override fun onReportApplied(control: Boolean) {
        // Only a report under control triggers a UI task; others are ignored here.
        if (control) {
            activity.runOnUiThread(DeviceReloadTask(this))
        }
    }
}
