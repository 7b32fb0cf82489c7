/*
 * Models one baby light on the client side. User actions become key/value command maps that run as
 * TaskExecutor tasks, and device reports are folded back into a cached CommandBean while listeners
 * are notified. Callers register it with EventBus through initBabyDevice and release it with
 * clear. While it is registered, device messages matching deviceSn reach changeByMessage on the
 * main thread, and network toggles or id events start background tasks. Most senders reuse the
 * single commandMap and clear it before filling it. In reports, -1 or a null string marks a field
 * as absent, and control decides whether a reported value replaces the cached one or only goes to
 * listeners.
 */
package app.device

import android.text.TextUtils
import app.bean.wrapper.ProgramHolder
import app.device2.TaskExecutor
import app.mqtt.device.DeviceIdHolder
import app.mqtt.device.DeviceMessage
import app.network.ToggleState
import app.session.UserSession
import app.widget.colorpick.ColorConverter
import com.calnobex.babylight.device.bean.CommandBean
import com.calnobex.babylight.mqtt.bean.DeviceMessageBean
import com.calnobex.babylight.user.bean.DeviceBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap
import java.util.TimeZone

class BabyLightDevice : DeviceBean() {
    /**
     * Last known device state. changeByMessage and applyState update it through safe calls, so
     * while it is null, reports still reach listeners but nothing is cached. cancelColorChange and
     * resetPreView dereference it with !! and throw instead.
     */
    var mDeviceState: CommandBean? = null
    /**
     * Set only through setStatusChangeListener. It receives the per-field report callbacks and the
     * closing onReportApplied.
     */
    var mStatusListener: StatusListener? = null
        private set
    /**
     * Told about changes to online state, upgrade status and the main switch.
     */
    private var mPowerListener: DeviceChangedListener? = null
    /**
     * Told about changes to the screen switch and screen brightness.
     */
    private var mDeviceSettingListener: ValueListener? = null
    var networkChanged = false
    /**
     * Shared by most command builders; each one clears it first, so only the keys of the latest
     * call remain.
     */
    private var commandMap: HashMap<String, Any> = HashMap()
    /**
     * Time of the last checkDebounce call in epoch milliseconds; starting at 0 makes the first
     * call return false.
     */
    private var time: Long = 0

    /**
     * Registers the three onMessageEvent subscriptions; the isRegistered check makes repeated
     * calls harmless, and clear undoes it.
     */
    fun initBabyDevice() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    //是否小于8秒
    fun checkDebounce(): Boolean {
        // Every call moves the window start to now, so calls that keep coming under 8 seconds
        // apart keep returning true: calls at T, T+1000, T+5000 and T+14000 return false, true,
        // true, false.
        val currentTimeMillis = System.currentTimeMillis()
        val delta = currentTimeMillis - time
        return if (delta < 8000) {
            time = currentTimeMillis
            true
        } else {
            time = currentTimeMillis
            false
        }
    }

    /**
     * True when nothing is cached, when no update_time is cached, or when the cached value differs
     * from the current default time-zone offset in milliseconds as a string; at UTC+8 the offset
     * is 28800000, so a cached "28800000" is not stale there.
     */
    private val isTimeStale: Boolean
        get() = if (mDeviceState == null || mDeviceState!!.update_time == null) {
            true
        } else {
            mDeviceState!!.update_time != TimeZone.getDefault().getOffset(System.currentTimeMillis()).toString()
        }

    fun updateTime() {
        // Syncs only an online device whose userId matches the signed-in user.
        if (isOnLine && userId == UserSession.getInstance().currentUser?.userId) {
            // Adding deviceSn to DeviceManager before sending makes this one-shot per serial:
            // later calls skip the send while DeviceManager still holds the serial, even if the
            // time stays stale.
            if (!DeviceManager.getInstance().containsSn(deviceSn) && isTimeStale) {
                DeviceManager.getInstance().addSn(deviceSn)
                sendUpdateTime()
            }
        }
    }

    private fun sendUpdateTime() {
        commandMap.clear()
        // The offset goes out as an Int in milliseconds, while isTimeStale compares the cached
        // update_time against the string form of that same number.
        commandMap["update_time"] = TimeZone.getDefault().getOffset(System.currentTimeMillis())
        sendCommand(commandMap, false)
    }

    /*灯等角切换*/
    fun switchLight(value: Int) {
        commandMap.clear()
        commandMap["switch_light"] = value
        sendCommand(commandMap, false)
    }

    fun switchColorMode(mode: Int) {
        commandMap.clear()
        commandMap["switch_color_mode"] = mode
        sendCommand(commandMap, false)
    }

    fun changeColor(color: Int) {

        // colorToHex's result is asserted non-null with !!, so a null conversion throws here
        // before anything is sent.
        val value = ColorConverter.colorToHex(color)
        // Uses its own map rather than commandMap and always sets colour mode 1 alongside the
        // colour value.
        val command: MutableMap<String, Any> = HashMap()
        command["switch_color_mode"] = 1
        command["rgb_value_value"] = value!!
        sendCommand(command, false)
    }

    /*恢复原来的颜色滑动动作*/
    fun cancelColorChange() {
        // Rebuilds a command from the cached state; the cached light switch and colour mode must
        // both be non-null or !! throws.
        val switchLight = mDeviceState!!.switch_light!!
        val switchColorMode = mDeviceState!!.switch_color_mode!!
        val command: MutableMap<String, Any> = HashMap()
        // For example, light 1 with mode 1 sends rgb, mode and switch_light; light 1 with mode 0
        // sends mode and switch_light; light 0 sends only {"switch_light": 0}.
        if (switchLight == 1 && switchColorMode == 1) {
            command["rgb_value_value"] = mDeviceState!!.rgb_value_value!!
        }
        if (switchLight == 1) { //colormode
            command["switch_color_mode"] = mDeviceState!!.switch_color_mode!!
        }
        command["switch_light"] = switchLight
        sendCommand(command, true)
    }

    fun postCommand(command: Map<String, Any>) {
        // Runs as a DeviceMessageSendTask, which is given no control flag.
        TaskExecutor.getInstance().execute(DeviceMessageSendTask(this, command))
    }

    fun sendCommandNoWait(command: Map<String, Any>, control: Boolean) {
        // Runs as a DeviceStateTask, which is given only the device and the map.
        TaskExecutor.getInstance().execute(DeviceStateTask(this, command))
    }

    fun sendCommand(command: Map<String, Any>, control: Boolean) {
        // Main send path for most builders; control is handed on to DeviceMessageTask.
        TaskExecutor.getInstance().execute(DeviceMessageTask(this, command, control))
    }

    fun sendCommandWithCallback(
        command: Map<String, Any>,
        control: Boolean,
        listener: DeviceCallback
    ) {
        // Like sendCommand, but the listener is handed to DeviceMessageSendWithListenerTask
        // together with control.
        TaskExecutor.getInstance().execute(DeviceMessageSendWithListenerTask(this, command, listener, control))
    }

    fun requestCountDownLast() {
        commandMap.clear()
        commandMap["reporting_status"] = 16
        sendCommand(commandMap, true)
    }

    /**
     * Goes through postCommand, so it runs as a DeviceMessageSendTask rather than a
     * DeviceMessageTask.
     */
    fun requestAllStatus() {
        commandMap.clear()
        commandMap["reporting_status"] = 10000
        postCommand(commandMap)
    }

    fun switchPower(deviceValue: Int) {
        commandMap.clear()
        commandMap["switch_main"] = deviceValue
        sendCommand(commandMap, true)
    }

    fun setLightBrightValue(value: Int) {
        commandMap.clear()
        commandMap["light_bright_value"] = value
        sendCommand(commandMap, true)
    }

    /*游戏模式打开 {"switch_games":1,"games_setting_duration":当前刷新速度}*/
    fun startGameMode(speed: Int, listener: DeviceCallback) {
        commandMap.clear()
        val map: MutableMap<String, Any> = HashMap()
        map["switch_games"] = 1
        // Game settings travel nested under light_mode_diy, with speed multiplied by 60: speed 5
        // sends games_setting_duration 300.
        map["games_setting_duration"] = speed * 60
        commandMap["light_mode_diy"] = map
        sendCommandWithCallback(commandMap, true, listener)
    }

    fun stopGameMode() {
        commandMap.clear()
        // Unlike startGameMode, the off switch is sent at the top level rather than inside
        // light_mode_diy.
        commandMap["switch_games"] = 0
        sendCommand(commandMap, true)
    }

    fun switchNetWork(value: Int, listener: DeviceCallback) {
        commandMap.clear()
        commandMap["switch_network"] = value
        // Sent with control false; the outcome goes through the listener's DeviceCallback methods.
        sendCommandWithCallback(commandMap, false, listener)
    }

    fun switchChildLock(value: Int) {
        commandMap.clear()
        commandMap["switch_child_lock"] = value
        sendCommand(commandMap, true)
    }

    fun switchScreen(value: Int) {
        commandMap.clear()
        commandMap["switch_screen"] = value
        sendCommand(commandMap, true)
    }

    /*恢复为原来的 preView*/fun resetPreView() {
        commandMap.clear()
        // Resends the cached prePlanValue as the light_mode_diy payload, so mDeviceState must be
        // non-null.
        commandMap["light_mode_diy"] = mDeviceState!!.prePlanValue
        sendCommand(commandMap, false)
    }

    /*preView切换时先设置为原来的 再切换 */
    fun setPreView(preViewContent: Map<String, Any>) {
        commandMap.clear()
        commandMap["light_mode_diy"] = preViewContent
        sendCommand(commandMap, false)
    }

    /*setPreView   直接发送的内容*/
    fun setMode(modeContent: Map<String, Any>) {
        commandMap.clear()
        commandMap["light_mode_diy"] = modeContent
        // The only builder here that goes through sendCommandNoWait.
        sendCommandNoWait(commandMap, true)
    }

    /*播放白噪音*/
    fun playNoise(noiseId: String, type: Int, control: Boolean) {
        commandMap.clear()
        val map: MutableMap<String, Any> = HashMap()
        map["switch_while_noise"] = 1
        map["while_noise_file_id"] = noiseId
        map["while_noise_type"] = type
        // The noise fields are nested under control_while_noise, with switch_while_noise fixed at
        // 1.
        commandMap["control_while_noise"] = map
        sendCommand(commandMap, control)
    }

    fun nextNoise() {
        commandMap.clear()
        commandMap["previous_or_next"] = 1
        sendCommand(commandMap, true)
    }

    fun stopNoise() {
        commandMap.clear()
        val map: MutableMap<String, Any> = HashMap()
        map["switch_while_noise"] = 0
        // Carries only switch_while_noise 0, without file id or type.
        commandMap["control_while_noise"] = map
        sendCommand(commandMap, true)
    }

    fun cancelNoise(mode: Int, noiseId: String, type: Int) {
        commandMap.clear()
        val map: MutableMap<String, Any> = HashMap()
        map["while_noise_file_id"] = noiseId
        map["while_noise_type"] = type
        // Same nesting as playNoise, but the switch value is the caller's mode instead of a fixed
        // 1.
        map["switch_while_noise"] = mode
        commandMap["control_while_noise"] = map
        sendCommand(commandMap, true)
    }

    /*倒计时*/
    fun setCountDown(hour: Int, minute: Int) {
        commandMap.clear()
        val map: MutableMap<String, Any> = HashMap()
        // Hours and minutes go as separate entries; setCountDown(1, 30) sends
        // {"countdown_duration": {"h": 1, "m": 30}}.
        map["h"] = hour
        map["m"] = minute
        commandMap["countdown_duration"] = map
        sendCommand(commandMap, true)
    }

    fun setNoiseValue(value: Int) {
        commandMap.clear()
        commandMap["while_noise_value"] = value
        sendCommand(commandMap, true)
    }

    fun setScreenValue(value: Int) {
        commandMap.clear()
        commandMap["screen_value"] = value
        sendCommand(commandMap, true)
    }

    fun setScreenBrightValue(value: Int) {
        commandMap.clear()
        commandMap["screen_bright_value"] = value
        sendCommand(commandMap, true)
    }

    fun removeDeviceSettingListener() {
        mDeviceSettingListener = null
    }

    fun setDeviceSettingListener(listener: ValueListener) {
        mDeviceSettingListener = listener
    }

    fun setStatusChangeListener(listener: StatusListener) {
        mStatusListener = listener
    }

    /**
     * Two devices are equal when their deviceSn values are equal, and two null serials count as
     * equal; any other object falls back to DeviceBean's equals.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is BabyLightDevice) {
            super.equals(other)
        } else deviceSn == other.deviceSn
    }

    fun setPowerChangeListener(powerListener: DeviceChangedListener) {
        mPowerListener = powerListener
    }

    /**
     * Drops all three listeners and leaves EventBus, so no further reports or events reach this
     * object; calling it twice does nothing more.
     */
    fun clear() {
        mPowerListener = null
        mStatusListener = null
        mDeviceSettingListener = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Copies every reported field into the cache, but only where the cached value is not -1
     * (numbers) or not empty (strings). A cached -1 or empty value is never replaced here, while a
     * -1 or null in the report is copied over a real value. With a null cache, every assignment is
     * skipped.
     */
    private fun applyState(message: DeviceMessageBean) {
        if (mDeviceState?.switch_main != -1) {
            mDeviceState?.switch_main = message.state.switch_main
        }
        if (mDeviceState?.switch_light != -1) {
            mDeviceState?.switch_light = message.state.switch_light
        }
        if (mDeviceState?.light_bright_value != -1) {
            mDeviceState?.light_bright_value = message.state.light_bright_value
        }
        if (mDeviceState?.switch_color_mode != -1) {
            mDeviceState?.switch_color_mode = message.state.switch_color_mode
        }
        if (!TextUtils.isEmpty(mDeviceState?.rgb_value_value)) {
            mDeviceState?.rgb_value_value = message.state.rgb_value_value
        }
        if (mDeviceState?.while_noise_value != -1) {
            mDeviceState?.while_noise_value = message.state.while_noise_value
        }
        if (mDeviceState?.switch_while_noise != -1) {
            mDeviceState?.switch_while_noise = message.state.switch_while_noise
        }
        if (!TextUtils.isEmpty(mDeviceState?.while_noise_file_id)) {
            mDeviceState?.while_noise_file_id = message.state.while_noise_file_id
        }
        if (mDeviceState?.while_noise_type != -1) {
            mDeviceState?.while_noise_type = message.state.while_noise_type
        }
        if (mDeviceState?.switch_child_lock != -1) {
            mDeviceState?.switch_child_lock = message.state.switch_child_lock
        }
        if (mDeviceState?.switch_games != -1) {
            mDeviceState?.switch_games = message.state.switch_games
        }
        if (mDeviceState?.switch_screen != -1) {
            mDeviceState?.switch_screen = message.state.switch_screen
        }
        if (mDeviceState?.screen_value != -1) {
            mDeviceState?.screen_value = message.state.screen_value
        }
        if (mDeviceState?.countdown_surplus_duration != -1) {
            mDeviceState?.countdown_surplus_duration = message.state.countdown_surplus_duration
        }
        if (mDeviceState?.screen_bright_value != -1) {
            mDeviceState?.screen_bright_value = message.state.screen_bright_value
        }
        if (!TextUtils.isEmpty(mDeviceState?.ota_frim_upgrade_version)) {
            mDeviceState?.ota_frim_upgrade_version = message.state.ota_frim_upgrade_version
        }
        if (mDeviceState?.ota_frim_upgrade_status != -1) {
            mDeviceState?.ota_frim_upgrade_status = message.state.ota_frim_upgrade_status
        }
    }

    /**
     * Applies one report field by field: for each present field it compares the report with the
     * cache, may update the cache, and calls the matching listener. The DeviceMessage subscriber
     * in this class always passes control true.
     */
    fun changeByMessage(message: DeviceMessageBean?, control: Boolean) {
        // A null message or state ends here without any callback, not even onReportApplied.
        if (message == null || message.state == null) {
            return
        }
        val state = message.state

        // The time-sync check runs before this.state takes the reported online value; the power
        // listener hears only real changes.
        if (state.onLine != -1) {
            /*当前处于在线状态并且连接的为当前用户*/
            if (state.onLine == 1 && userId == UserSession.getInstance().currentUser
                    ?.userId
            ) {
                // updateTime repeats the ownership and staleness checks and also requires
                // isOnLine.
                if (!DeviceManager.getInstance().containsSn(deviceSn) && isTimeStale) {
                    updateTime()
                }
            }
            if (this.state != state.onLine) {
                this.state = state.onLine
                mPowerListener?.onDeviceChanged(this)
            }
        }
        // The firmware version is cached without any listener call; with a null cache the value is
        // dropped.
        val lastFirmwareVersion = if (mDeviceState != null) mDeviceState!!.ota_frim_upgrade_version else null
        if (state.ota_frim_upgrade_version != null && state.ota_frim_upgrade_version != lastFirmwareVersion) {
            if (mDeviceState != null) {
                mDeviceState!!.ota_frim_upgrade_version = state.ota_frim_upgrade_version
            }
        }

        //升级状态改变
        val lastStatus = mDeviceState?.ota_frim_upgrade_status
        // A null cache counts as a change, so while no state is cached, every report carrying a
        // status calls setUpdateState and the power listener again.
        if (state.ota_frim_upgrade_status != -1
            && (lastStatus == null || state.ota_frim_upgrade_status != lastStatus)
        ) {
            setUpdateState(state.ota_frim_upgrade_status)
            mDeviceState?.ota_frim_upgrade_status = state.ota_frim_upgrade_status
            mPowerListener?.onDeviceChanged(this)
        }

        //切换了网络
        if (state.switch_network != -1) {
            // Any report with switch_network present, whatever its value, clears DeviceManager's
            // models for this serial and then posts a ProgramHolder with code 1006 carrying this
            // device.
            val holder = ProgramHolder(1006, this)
            DeviceManager.getInstance().removeModels(deviceSn)
            EventBus.getDefault().post(holder)
        }

        //切换了屏幕
        val lastScreenSwitch = mDeviceState?.switch_screen
        // The screen switch and screen brightness follow the compare-then-cache rule and go to
        // mDeviceSettingListener, not mStatusListener.
        if (state.switch_screen != -1
            && (lastScreenSwitch == null || state.switch_screen != lastScreenSwitch)
        ) {
            mDeviceState?.switch_screen = state.switch_screen
            mDeviceSettingListener?.onScreenSwitchChanged(state.switch_screen)
        }
        //亮度改变
        val lastScreenBright = mDeviceState?.screen_bright_value
        if (state.screen_bright_value != -1
            && (lastScreenBright == null || state.screen_bright_value != lastScreenBright)
        ) {
            mDeviceState?.screen_bright_value = state.screen_bright_value
            mDeviceSettingListener?.onScreenBrightnessChanged(state.screen_bright_value)
        }
        val lastSwitchDevice = mDeviceState?.switch_main //关机的上一状态
        // The main switch is cached and notified only on a change, so a repeated power-off report
        // skips the early return below and runs the full per-field path.
        if (state.switch_main != -1
            && (lastSwitchDevice == null || state.switch_main != lastSwitchDevice)
        ) {
            mDeviceState?.switch_main = state.switch_main
            mStatusListener?.onMainSwitchChanged(state.switch_main)
            mPowerListener?.onDeviceChanged(this)
            // When the device reports power off, the rest of the report is copied wholesale
            // through applyState. Listeners get a single onReportApplied(true), and the per-field
            // change callbacks below are skipped.
            if (state.switch_main == 0) {
                applyState(message)
                mStatusListener?.onReportApplied(true)
                return
            }
        }
        val lastGameSwitch = mDeviceState?.switch_games
        // A null cached value never equals a reported number, so with no cache the game-mode
        // callback fires for every present value.
        if (state.switch_games != -1 && state.switch_games != lastGameSwitch) {
            mDeviceState?.switch_games = state.switch_games
            mStatusListener?.onGameModeChanged(state.switch_games)
        }
        val lastLightSwitch = mDeviceState?.switch_light //灯的关闭状态
        if (state.switch_light != -1) {
            // The cache is updated only on a real change under control. onLampStateChanged still
            // fires for every report carrying the field, so listeners see uncontrolled values
            // without them replacing the cached one.
            if ((lastLightSwitch == null || state.switch_light != lastLightSwitch) && control) {
                mDeviceState?.switch_light = state.switch_light
            }
            mStatusListener?.onLampStateChanged(state.switch_light, control)
        }
        val lastLightBright = mDeviceState?.light_bright_value
        if (state.light_bright_value != -1
            && (lastLightBright == null || state.light_bright_value != lastLightBright)
        ) {
            mDeviceState?.light_bright_value = state.light_bright_value
            mStatusListener?.onLightProgressChanged(state.light_bright_value)
        }
        val lastColorMode = mDeviceState?.switch_color_mode //当前灯的模式
        // Colour mode follows the same rule as the lamp switch above: it is cached only on a
        // controlled change, and every present value goes to the listener with control.
        if (state.switch_color_mode != -1) {
            if ((lastColorMode == null || state.switch_color_mode != lastColorMode) && control) {
                mDeviceState?.switch_color_mode = state.switch_color_mode
            }
            mStatusListener?.onColorModeChanged(state.switch_color_mode, control)
        }
        val lastPreRgbValue = mDeviceState?.rgb_value_value //当前颜色的Rgb值(若当前是rgb模式)
        // The RGB string is cached only under control, yet onRgbValueChanged receives every
        // non-null reported value.
        if (state.rgb_value_value != null) {
            if (state.rgb_value_value != lastPreRgbValue) {
                if (control) {
                    mDeviceState?.rgb_value_value = state.rgb_value_value
                }
            }
            mStatusListener?.onRgbValueChanged(state.rgb_value_value, control)
        }
        val lastNoiseValue = mDeviceState?.while_noise_value
        // Noise volume and play state are cached only under control, and their listeners get every
        // present value without the control flag.
        if (state.while_noise_value != -1) {
            if ((lastNoiseValue == null || state.while_noise_value != lastNoiseValue) && control) {
                mDeviceState?.while_noise_value = state.while_noise_value
            }
            mStatusListener?.onSoundProgressChanged(state.while_noise_value)
        }
        val lastNoiseSwitch = mDeviceState?.switch_while_noise
        if (state.switch_while_noise != -1) {
            if ((lastNoiseSwitch == null || state.switch_while_noise != lastNoiseSwitch) && control) {
                mDeviceState?.switch_while_noise = state.switch_while_noise
            }
            mStatusListener?.onPlayStateChanged(state.switch_while_noise)
        }
        val lastNoiseFileId = mDeviceState?.while_noise_file_id //当前播放白噪音文件内容
        // File id and type follow the RGB rule, with control passed to each listener.
        if (state.while_noise_file_id != null) {
            if (state.while_noise_file_id != lastNoiseFileId) {
                if (control) {
                    mDeviceState?.while_noise_file_id = state.while_noise_file_id
                }
            }
            mStatusListener?.onNoiseFileChanged(state.while_noise_file_id, control)
        }
        val lastNoiseType = mDeviceState?.while_noise_type
        if (state.while_noise_type != -1) {
            if ((lastNoiseType == null || state.while_noise_type != lastNoiseType) && control) {
                mDeviceState?.while_noise_type = state.while_noise_type
            }
            mStatusListener?.onNoiseTypeChanged(state.while_noise_type, control)
        }
        val lastChildLock = mDeviceState?.switch_child_lock //儿童锁
        // The child lock works the other way round: the cache takes every value under control even
        // when it is unchanged, while the listener fires only when the value differs from the
        // cache read above. With cache 0, an uncontrolled 1 fires the listener but keeps 0, so the
        // next uncontrolled 1 fires it again.
        if (state.switch_child_lock != -1) {
            if (control) {
                mDeviceState?.switch_child_lock = state.switch_child_lock
            }
            if (lastChildLock == null || state.switch_child_lock != lastChildLock) {
                mStatusListener?.onChildLockChanged(state.switch_child_lock)
            }
        }
        val lastScreenValue = mDeviceState?.screen_value
        // The screen value is cached on a change with no listener call.
        if (state.screen_value != -1
            && (lastScreenValue == null || state.screen_value != lastScreenValue)
        ) {
            mDeviceState?.screen_value = state.screen_value
        }
        val lastCountDown = mDeviceState?.countdown_surplus_duration
        // Countdown follows the compare-then-cache rule and notifies onCountdownChanged.
        if (state.countdown_surplus_duration != -1
            && (lastCountDown == null || state.countdown_surplus_duration != lastCountDown)
        ) {
            mDeviceState?.countdown_surplus_duration = state.countdown_surplus_duration
            mStatusListener?.onCountdownChanged(state.countdown_surplus_duration)
        }
        // Reached by every report that skipped the power-off return, so listeners can treat it as
        // the end of one report.
        mStatusListener?.onReportApplied(control)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMessageEvent(event: ToggleState) {
        // ToggleState events arrive on a background thread; only an enabled toggle on a device
        // with a serial starts NetworkChangeTask.
        if (deviceSn != null && event.isEnabled) {
            TaskExecutor.getInstance().execute(NetworkChangeTask(this))
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMessageEvent(event: DeviceIdHolder) {
        // Only events carrying this device's serial start a StatusRefreshTask.
        if (event.deviceId == deviceSn) {
            // 开启一个异步操作
            TaskExecutor.getInstance().execute(StatusRefreshTask(this))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeviceMessage) {
        // Runs on the main thread, so changeByMessage and every listener callback it triggers run
        // there too; messages for other serials, or with no message, are ignored.
        if (deviceSn != null) {
            if (deviceSn == event.deviceId && event.message != null) {
                changeByMessage(event.message, true)
            }
        }
    }


    /**
     * Outcome callback for sendCommandWithCallback, and through it for startGameMode and
     * switchNetWork.
     */
    interface DeviceCallback {
        fun onSuccess()
        fun onError(error: String)
    }
}
