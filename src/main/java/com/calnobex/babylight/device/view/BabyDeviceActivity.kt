/*
 * Drives the control screen for one night-light device: lamp colour and brightness, white-noise
 * playback, a countdown timer, game mode, child lock, power and a row of saved models. onCreate
 * looks up the device by the serial passed in the intent, registers statusListener on it, creates
 * the lifecycle-bound presenter and then loads content. The DeviceStateView callbacks (noise list,
 * device state, model list) feed back into applyDeviceState and refreshModelList. Most render
 * methods read the cached device.mDeviceState, so it must be set before they run. Several public
 * fields are read and written by the separate listener classes that are built with this activity,
 * and EventBus events update the title, cached state or model list.
 */
package com.calnobex.babylight.device.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device2.ImageLoader
import app.ui.AlertHelper
import app.dialog.DialogHelper
import app.dialog.MessageDialog
import app.mode.adapter.ModeAdapter
import app.dialog.picker.ColorPickDialog
import app.dialog.picker.SoundPickDialog
import app.dialog.picker.TimePickDialog
import app.bean.wrapper.ModelHolder
import app.bean.wrapper.ProgramHolder
import app.device.listeners.BrightnessSeekListener
import app.user.listener.DialogHolderDismissListener
import app.device.listeners.ChildLockConfirmListener
import app.device.listeners.ColorModeListener
import app.device.listeners.CountDownRunnable
import app.device.listeners.CountDownTicker
import app.device.listeners.CountdownHandler
import app.device.listeners.CountdownHider
import app.device.listeners.DeviceBackClickListener
import app.device.listeners.DeviceStateListener
import app.device.listeners.DeviceStateView
import app.device.listeners.DrawerHeadListener
import app.device.listeners.ModeClickListener
import app.device.listeners.NoiseSeekListener
import app.device.listeners.NoisePickListener
import app.device.listeners.StopGameModeListener
import app.device.listeners.CountDownListener
import app.device.DeviceManager
import app.device.UpdateChecker
import app.device.WhileNoiseManager
import app.widget.colorpick.ColorConverter
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.CommandBean
import com.calnobex.babylight.device.bean.ModelBean
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.babylight.device.present.BabyDevicePresenter
import com.calnobex.babylight.intelnet.response.data.DataDeviceState
import com.calnobex.babylight.widgets.drawer.DrawerLayout
import kotlinx.android.synthetic.main.activity_baby_device.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Many members are public so the listener, ticker and handler classes constructed with this
 * activity can reach them.
 */
class BabyDeviceActivity : DeviceBaseActivity(), View.OnClickListener, DrawerLayout.OnScrollListener, DeviceStateView {
    private lateinit var adapter: ModeAdapter

    /**
     * Local copy of the white-noise catalogue, filled from WhileNoiseManager's cache or from
     * onNoiseListLoaded; while it is empty the sound picker is not opened and play has nothing to
     * fall back on.
     */
    private var noiseList = ArrayList<WhileNoise>()

    /**
     * Mirrors switch_while_noise from the device state and is set in applyDeviceState.
     */
    var noisePlaying = false
    /**
     * Read by the mode list's layout manager to block scrolling and by applyPowerState to
     * re-enable controls when power goes off.
     */
    var gameMode = false
    /**
     * Duration handed to the game mode screen; taken from games_setting_duration or from that
     * screen's result.
     */
    var gameTime: Int? = null
    /*创建一个呈现器对象*/
    var presenter: BabyDevicePresenter? = null

    /**
     * Makes the device update check run at most once for this activity, on the first model refresh
     * where the state carries an upgrade version.
     */
    var otaChecked = false

    /**
     * Saved model that matches the current device state, set by refreshLoveState; it is the one
     * removed when the heart is tapped while selected.
     */
    var selectedModel: ModelBean? = null

    /**
     * Models for this device as read from DeviceManager's cache; null until the first read.
     */
    var modelList: ArrayList<ModelBean>? = null

    /*计时时间*/
    var countDownSeconds = 0
    /**
     * Each listener keeps a reference to this activity and calls back into its public members.
     */
    val countDownListener = CountDownListener(this)
    val colorListener = ColorModeListener(this)
    val noiseListener = NoisePickListener(this)
    val itemClickListener = ModeClickListener(this)
    var countDownAnimator: ObjectAnimator? = null
    var lastCommand: CommandBean? = null
    /**
     * When not null, lightSwitch, colorValue and colorMode take precedence over the cached device
     * state in refreshLamp.
     */
    var lightSwitch: Int? = null
    var colorValue: Int? = null
    var colorMode: Int? = null

    /**
     * tickHandler runs countDownTask; onDestroy removes that task from it.
     */
    var tickHandler = Handler()

    var countDownTask: Runnable = CountDownTicker(this)
    val uiHandler: Handler = CountdownHandler(this)

    var pendingNoiseValue: Int? = 0
    var pendingBrightness: Int? = 0
    var pendingHour: String? = null
    var pendingMinute: String? = null
    /**
     * Current sound selection, overwritten from the device state in applyDeviceState and by
     * playNoise and cancelNoise; a type of 0 makes showNoisePicker skip preselection.
     */
    var noiseFileId: String? = null
    var noiseType: Int? = 0
    var defaultColor = "FDB381"
    /**
     * Created on first use and reused, with its sound list reset before each show.
     */
    private var noisePicker: SoundPickDialog? = null

    /**
     * Registered on the device in onCreate; applyPowerState also calls it directly with zero
     * progress.
     */
    val statusListener: DeviceStateListener = DeviceStateListener(this)

    /**
     * 0 after an unlock tap; sent to the device with switchChildLock.
     */
    var childLockState = 0
    /**
     * Last power value sent by the power button, 1 for on and 0 for off.
     */
    private var powerState = 0

    //加载用户小夜灯并设置点击事件
    private fun setupModeList() {
        // Horizontal scrolling is allowed only while game mode is off and the base manager allows
        // it.
        rv_modes.layoutManager = object : LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return !gameMode && super.canScrollHorizontally()
            }
        }
        adapter = ModeAdapter()
        adapter.setOnItemClickListener(itemClickListener)
        rv_modes.adapter = adapter
    }
    //加载音乐列表
    private fun setupContent() {
        setupModeList()
        refreshNoiseList()
    }
    //设置标题栏
    private fun setupTitleBar() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, DeviceBackClickListener(this))
        AlertHelper.setRightIcon(this, R.drawable.ic_more, this)
        // Falls back to the app name when no device was resolved from the intent.
        device?.run {
            AlertHelper.setTitleText(this@BabyDeviceActivity, device?.deviceName)
        } ?: run {
            AlertHelper.setTitleText(this@BabyDeviceActivity, getString(R.string.app_name))
        }
        AlertHelper.setBarColor(this, ContextCompat.getColor(this, R.color.c_3da3d8))
    }

    /**
     * Asks the device for the remaining countdown only when the cached state reports a positive
     * remaining duration; a null state or a null or zero duration does nothing.
     */
    private fun checkCountDown() {
        device?.mDeviceState?.run {
            countdown_surplus_duration?.let {
                if (it > 0) {
                    requestCountDown()
                }
            }
        }
    }

    override fun onModelCollected() {
        iv_love.isSelected = true
    }
    //请求设备端计时器
    private fun requestCountDown() {
        device?.requestCountDownLast()
    }

    /**
     * A model list cached by DeviceManager is used directly. Otherwise it is fetched and this
     * method runs again from onModelListLoaded when the fetched list is not empty; an empty one is
     * shown there.
     */
    fun refreshModelList() {
        // Needs both device and its serial to be set; the read comes from DeviceManager's cache.
        modelList = DeviceManager.getInstance().getModels(device!!.deviceSn!!)
        when {
            !modelList.isNullOrEmpty() -> {
                adapter.setModelList(modelList!!.toMutableList())
                // The flag is set before checkDeviceUpdate runs, and only when the state has a
                // non-null upgrade version, so a state without one leaves the check for a later
                // refresh.
                if (!otaChecked && null != device) {
                    device!!.mDeviceState?.run {
                        ota_frim_upgrade_version?.apply {
                            otaChecked = true
                            UpdateChecker.getInstance().checkDeviceUpdate(this@BabyDeviceActivity, device!!)
                        }
                    }
                }
                refreshLoveState()
            }
            else -> {
                presenter?.fetchModelList(device!!.deviceSn!!)
            }
        }
    }
    //侧边栏监听
    private fun bindListeners() {
        poi_layout.setOnChangeListener(this)
        drawer_head.setOnTapListener(DrawerHeadListener(this))
        ll_light.setOnClickListener(this)
        ll_sound.setOnClickListener(this)
        ll_timer.setOnClickListener(this)
        ll_plan.setOnClickListener(this)
        ll_count_down.setOnClickListener(this)
        ll_game.setOnClickListener(this)
        ll_child_lock.setOnClickListener(this)
        iv_play_next.setOnClickListener(this)
        iv_play.setOnClickListener(this)
        iv_hover.setOnClickListener(this)
        iv_love.setOnClickListener(this)
        btn_quiet_game.setOnClickListener(this)
        iv_power.setOnClickListener(this)
        iv_lamp_cover.setOnClickListener(this)
        iv_lamp_sound.setOnClickListener(this)
        ll_mode_edit.setOnClickListener(this)
        // The seek bars get their own listener classes; all other views route through onClick.
        sb_light.setOnSeekBarChangeListener(BrightnessSeekListener(this))
        sb_sound.setOnSeekBarChangeListener(NoiseSeekListener(this))
    }

    /**
     * Drawer scroll progress is not used.
     */
    override fun onProgress(factor: Float) {
    }

    override fun onClick(view: View?) {
        // Rapid repeat taps are dropped before any branch runs.
        if (isFastDoubleClick()) return
        when (view?.id) {
            R.id.iv_title_right -> {//device setting
                openSettings()
            }
            R.id.ll_plan -> {//夜灯程序
                startActivity(Intent(this, ProgramActivity::class.java))
            }
            R.id.iv_lamp_cover, R.id.ll_light -> {
                applyLightColor()
            }
            R.id.ll_timer -> {
                val timePicker = TimePickDialog(this, countDownListener)
                timePicker.enableConfirm()
                // The cancel option appears whenever the remaining duration is not 0, including
                // when it is null.
                device?.mDeviceState?.let { state ->
                    if (state.countdown_surplus_duration != 0) {
                        timePicker.showCancelTimer()
                    }
                }
                //若设备端倒计时正在进行
                if (countDownSeconds > 0) {
                    // Presets the picker from the running countdown, e.g. 5400 seconds gives 5400
                    // / 3600 = 1 hour and 5400 / 60 % 60 = 30 minutes.
                    timePicker.setSelectedTime(countDownSeconds / 60 / 60, countDownSeconds / 60 % 60)
                }
                timePicker.show()
            }
            R.id.iv_hover -> {
                poi_layout.toggleState(2)
            }
            R.id.ll_sound, R.id.iv_lamp_sound -> {
                if (noiseList.isNotEmpty()) {
                    showNoisePicker()
                }
            }
            R.id.ll_child_lock -> {
                // A visible lock icon means the lock is on, so a tap unlocks at once; turning the
                // lock on goes through a confirm dialog.
                if (iv_child_lock.visibility == View.VISIBLE) {
                    childLockState = 0
                    device?.switchChildLock(childLockState)
                } else {
                    showConfirmDialog()
                }
            }
            R.id.iv_play_next -> {
                device?.nextNoise()
            }
            R.id.iv_play -> {
                // With no remembered sound, the first catalogue entry is picked with type 1.
                if (noiseFileId.isNullOrEmpty() && noiseList.isNotEmpty()) {
                    noiseFileId = noiseList[0].whileNoiseNum
                    noiseType = 1
                }
                // The play button's selected state follows the device's noise switch, so selected
                // means playing and a tap stops playback.
                if (!iv_play.isSelected) {
                    // If both the selection and the list are empty, there is nothing to play.
                    if (noiseFileId != null) playNoise(noiseFileId!!, noiseType!!, true)
                } else {
                    stopNoisePlayback()
                }
            }
            R.id.iv_love -> {
                if (!iv_love.isSelected) {
                    val models = DeviceManager.getInstance().getModels(device!!.deviceSn!!)
                    // At most 12 saved models are allowed; a thirteenth is refused with a toast.
                    if (!models.isNullOrEmpty() && models.size >= 12) {
                        ToastUtils.showShort(R.string.model_error)
                    } else {
                        device?.mDeviceState?.run {
                            // Saves the current device setting as a model; onModelCollected later
                            // marks the heart as selected.
                            presenter?.collectSchemaInfo(device!!.deviceSn!!, modelValue)
                            selectedModel = null
                        }
                    }
                } else {
                    if (selectedModel != null) {
                        // A model whose schemaId is shorter than six characters is not removed; a
                        // toast is shown instead.
                        if (selectedModel!!.schemaId!!.length < 6) {
                            ToastUtils.showShort(getString(R.string.toast_model_max))
                        } else {
                            presenter?.removeModel(selectedModel!!)
                        }
                    }
                }
            }
            R.id.iv_power -> {//电源开关
                // The button is flipped before the command is sent, so the UI shows the new state
                // without waiting for the device.
                if (iv_power.isSelected) {
                    powerState = 0
                    iv_power.isSelected = false
                } else {
                    powerState = 1
                    iv_power.isSelected = true
                }
                device?.switchPower(powerState)
            }
            R.id.ll_mode_edit -> {
                startActivity(Intent(this, ModelManageActivity::class.java))
            }
            R.id.ll_game -> {//游戏模式
                // setControlsDisabled(true) selects ll_game, so a selected ll_game means game mode
                // is running and a tap offers the reset dialog instead.
                if (ll_game.isSelected) {
                    showResetDialog()
                } else {
                    val intent = Intent(this, DeviceGameModeActivity::class.java)
                    gameTime?.let {
                        intent.putExtra("extra_game_time", it)
                    }
                    // Request code 1001 is the one onActivityResult checks for the game duration.
                    startActivityForResult(intent, 1001)
                }
            }
            R.id.btn_quiet_game -> {//退出游戏模式
                showResetDialog()
            }
        }
    }

    private fun applyLightColor() {//修改device显示颜色
        // Does nothing while the state has no light switch value; the picker is preset to white in
        // colour mode 0, otherwise to the stored hex colour when it is not empty.
        device?.mDeviceState?.switch_light?.let {
            val picker = ColorPickDialog(this, it, colorListener)
            if (device?.mDeviceState?.switch_color_mode == 0) {
                picker.setPreColor(Color.WHITE)
            } else {
                val rgb = device?.mDeviceState?.rgb_value_value
                if (!TextUtils.isEmpty(rgb)) {
                    picker.setPreColor(ColorConverter.parseColor(rgb!!))
                }
            }
            picker.show()
        }
    }
    //打开设备设定
    private fun openSettings() {
        val intent = Intent(this, DeviceSettingActivity::class.java)
        // Passes the current screen switch and brightness from the cached state.
        intent.putExtra("extra_device_screen", device?.mDeviceState?.switch_screen)
        intent.putExtra("extra_device_screen_value", device?.mDeviceState?.screen_bright_value)
        startActivity(intent)
    }

    fun refreshLoveState() {
        // Builds a ModelBean from the device state and finds an equal entry in the list, so the
        // match depends on ModelBean equality; needs device to be non-null.
        val index = modelList?.indexOf(ModelBean(device!!.mDeviceState)) 
        // The heart is selected only when a match is found, main power is 1 and game mode is 0; in
        // every other case the selection and schema highlight are cleared.
        if (index != null && index != -1 && device?.mDeviceState?.switch_main == 1 && device?.mDeviceState?.switch_games == 0) {
            iv_love.isSelected = true
            selectedModel = modelList?.get(index)
            adapter.updateSchemaId(selectedModel?.schemaId, index)
        } else {
            iv_love.isSelected = false
            adapter.clearSchemaId()
            selectedModel = null
        }
    }

    /**
     * A null response is ignored; a response without a state gets a default CommandBean with main
     * power and light switched on, so the screen still renders.
     */
    override fun onDeviceStateLoaded(state: DataDeviceState?) {
        if (state == null) return
        if (state.state == null) {
            state.state = CommandBean()
            state.state!!.switch_main = 1
            state.state!!.switch_light = 1
        }
        device?.mDeviceState = state.state
        applyDeviceState()
    }

    override fun onSuccess() {
    }

    /**
     * Errors take the same path as success messages and are shown as a toast when not empty.
     */
    override fun onError(error: String) = onSuccess(error)

    override fun onSuccess(message: String) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message)
        }
    }

    /**
     * Drops the deleted model locally and rewrites the cache and the list, also when it was the
     * last one.
     */
    override fun onModelRemoved(bean: ModelBean?) {
        modelList?.remove(bean)
        if (modelList != null) {
            // Writes the shortened list back to the cache for this serial so later
            // refreshModelList calls see the removal.
            DeviceManager.getInstance().putModels(deviceSn!!, modelList!!)
            adapter.setModelList(modelList!!.toMutableList())
        }
        iv_love.isSelected = false
        adapter.clearSchemaId()
        ToastUtils.showShort(R.string.model_delete_ok)
    }

    override fun onModelListLoaded(list: ArrayList<ModelBean>?) {
        if (!list.isNullOrEmpty()) return refreshModelList()
        // An empty list (all favourites deleted) is shown as is, not asked for again.
        modelList = list
        adapter.setModelList(mutableListOf())
        refreshLoveState()
    }

    /**
     * Splits seconds into hh:mm:ss with zero padding, e.g. 3725 gives 62 minutes and 5 seconds,
     * then 1 hour and 2 minutes, shown as "01:02:05".
     */
    fun updateCountDownText(remainingSeconds: Int) {
        var tempSeconds = remainingSeconds;
        var hours = 0
        var minutes = 0
        if (tempSeconds > 59) {
            minutes = tempSeconds / 60
            tempSeconds = tempSeconds % 60
        }

        if (minutes > 59) {
            hours = minutes / 60
            minutes = minutes % 60
        }

        var hoursValue = if (hours < 10) "0$hours" else "$hours"
        var timeMinute = if (minutes < 10) "0$minutes" else "$minutes"
        var timeSecond = if (tempSeconds < 10) "0$tempSeconds" else "$tempSeconds"
        val remainingTimeStr = "$hoursValue:$timeMinute:$timeSecond"
        tv_count_down.setText(remainingTimeStr)
    }

    /**
     * Remembers the sound so the play button and picker reuse it, then forwards the command to the
     * device.
     */
    fun playNoise(noiseId: String, noiseType: Int, control: Boolean) {
        this@BabyDeviceActivity.noiseFileId = noiseId
        this@BabyDeviceActivity.noiseType = noiseType
        device?.playNoise(noiseId, noiseType, control)
    }

    fun stopNoisePlayback() {
        device?.stopNoise()
    }

    /**
     * Like playNoise, stores the selection before the command so the UI keeps it.
     */
    fun cancelNoise(noiseSwitch: Int, noiseId: String, noiseType: Int) {
        this@BabyDeviceActivity.noiseFileId = noiseId
        this@BabyDeviceActivity.noiseType = noiseType
        device?.cancelNoise(noiseSwitch, noiseId, noiseType)
    }

    /**
     * Posts CountdownHider to the main thread so it can be called from a background thread.
     */
    fun refreshOnUiThread() {
        //更新ui
        runOnUiThread(CountdownHider(this))
    }

    /**
     * Returns when there is no cached state. The power visuals come first, then child lock, then
     * refreshLamp, which sets lightOut from the light switch alone and so decides the final lamp
     * look.
     */
    fun applyDeviceState() {
        val state = device?.mDeviceState ?: return
        val powerOn = (state.switch_main == 1)
        if (powerOn) {
            lamp.lightOut = false
            iv_lamp_sound.setColorFilter(ContextCompat.getColor(this, R.color.c_3da3d8))
        } else {
            lamp.lightOut = true
            iv_lamp_sound.setColorFilter(ContextCompat.getColor(this, R.color.c_d2dae2))
        }
        //电源
        applyPowerState(powerOn)
        //儿童锁
        if (state.switch_child_lock == 1) {
            iv_child_lock.visibility = View.VISIBLE
            iv_child_lock_btn.setImageResource(R.drawable.ic_child_lock_on)
        } else {
            iv_child_lock.visibility = View.GONE
            iv_child_lock_btn.setImageResource(R.drawable.ic_child_lock_off)
        }

        refreshLamp()

        noiseFileId = state.while_noise_file_id
        noiseType = state.while_noise_type
        noisePlaying = (state.switch_while_noise == 1)
        iv_play.isSelected = noisePlaying
        // A switch_games of 1 locks the controls and takes the game duration; other values leave
        // the controls as they are.
        if (state.switch_games != null && state.switch_games == 1) {
            setControlsDisabled(true)
            gameTime = device?.mDeviceState?.games_setting_duration
        }
        showNoiseName(noiseFileId)
    }

    fun refreshLamp() {
        // Local overrides are used first and the cached state only when they are null.
        val switchValue = lightSwitch ?: device?.mDeviceState?.switch_light
        val switchMode = colorMode ?: device?.mDeviceState?.switch_color_mode
        var lampColorHex = if (colorValue != null) {
            ColorConverter.colorToHex(colorValue!!)
        } else {
            device?.mDeviceState?.rgb_value_value
        }
        // Light off forces the dimmed icon and the fallback colour, whatever colour is stored.
        if (switchValue != null && switchValue == 0) {
            lamp.lightOut = true
            iv_lamp_sound.setColorFilter(ContextCompat.getColor(this, R.color.c_d2dae2))
            lampColorHex = "FDB381"
        } else {
            lamp.lightOut = false
            iv_lamp_sound.setColorFilter(ContextCompat.getColor(this, R.color.c_3da3d8))
            // With the light on, the stored colour is shown only in colour mode 1 with a non-null,
            // non-black hex; otherwise the fallback colour is used.
            if (switchMode == null || switchMode != 1 || lampColorHex == null ||
                "000000" == lampColorHex) {
                lampColorHex = "FDB381"
            }
        }
        // Brightness can be set only in colour mode 0 with the light on; the progress then needs a
        // non-null cached state.
        ll_light_seek.isEnabled = (switchMode != null && switchMode == 0 && switchValue != null && switchValue == 1)
        sb_light.isEnabled = ll_light_seek.isEnabled
        if (ll_light_seek.isEnabled) {
            sb_light.progress = toProgress(device?.mDeviceState!!.light_bright_value)
        } else {
            sb_light.progress = 0
        }
        lamp.lampColor = ColorConverter.parseColor(lampColorHex)
        lamp.invalidate()
    }

    fun showNoiseName(noiseId: String?) {
        // An unknown id clears the icon and leaves empty lamp text; a known sound without an icon
        // URL keeps whatever icon was shown before.
        val noise = WhileNoiseManager.getInstance().findNoise(noiseId)
        var noiseName = ""
        if (noise != null) {
            noiseName = buildNoiseTitle(noise.name, noise.noiseType)
            if (!TextUtils.isEmpty(noise.iconUrl)) {
                ImageLoader.loadImage(this, noise.iconUrl, iv_lamp_sound, R.drawable.default_sound_icon)
            }
        } else {
            iv_lamp_sound.setImageDrawable(null)
        }
        lamp.lampText = noiseName
    }

    /**
     * Types 1 to 3 get their localised category before the name, e.g. type 2 gives the animal
     * label, "-", then the name; any other type gives an empty string.
     */
    private fun buildNoiseTitle(name: String?, type: Int): String {
        if (type == 1) {
            return getString(R.string.whitenoise_type_music) + "-" + name
        } else if (type == 2) {
            return getString(R.string.whitenoise_type_animal) + "-" + name
        } else if (type == 3) {
            return getString(R.string.whitenoise_type_sound) + "-" + name
        }
        return ""
    }

    /**
     * Turning power off during game mode first re-enables the controls, which sets the slider
     * positions from state; the off branch then sets both sliders to 0 and reports zero progress
     * to statusListener.
     */
    fun applyPowerState(powerOn: Boolean) {
        if (!powerOn && gameMode) {
            setControlsDisabled(false)
        }
        iv_power.isSelected = powerOn
        ll_timer.isEnabled = powerOn
        ll_game.isEnabled = powerOn
        iv_love.isEnabled = powerOn
        ll_sound_seek.isEnabled = powerOn
        sb_sound.isEnabled = powerOn
        if (powerOn) {
            // Needs a non-null cached state.
            sb_sound.progress = device?.mDeviceState!!.while_noise_value
        } else {
            ll_light_seek.isEnabled = false
            sb_light.isEnabled = false
            sb_sound.progress = 0
            sb_light.progress = 0
            iv_play.isSelected = powerOn
            lamp.lightOut = true
            iv_lamp_sound.setColorFilter(ContextCompat.getColor(this, R.color.c_d2dae2))
            statusListener.onLightProgressChanged(0)
            statusListener.onSoundProgressChanged(0)
        }
    }

    /**
     * Single switch for the game mode UI: it enables or disables the controls and selects ll_game,
     * which onClick treats as the game mode flag. It swaps the lamp area for the game panel.
     */
    fun setControlsDisabled(disabled: Boolean) {
        ll_timer.isEnabled = !disabled
        ll_plan.isEnabled = !disabled
        iv_play.isEnabled = !disabled
        iv_love.isEnabled = !disabled
        ll_sound.isEnabled = !disabled
        ll_light.isEnabled = !disabled
        iv_lamp_cover.isEnabled = !disabled
        ll_child_lock.isEnabled = !disabled
        iv_play_next.isEnabled = !disabled
        ll_sound_seek.isEnabled = !disabled
        sb_sound.isEnabled = !disabled
        ll_game.isSelected = disabled
        ll_mode_edit.isEnabled = !disabled
        adapter.setClickEnabled(!disabled)
        if (disabled) {
            iv_edit.setColorFilter(ContextCompat.getColor(this, R.color.c_3da3d8))
        } else {
            iv_edit.clearColorFilter()
        }
        // Re-enabling restores the sound position from state and turns brightness back on only in
        // colour mode 0 with the light on; this needs a non-null cached state.
        if (!disabled) {
            sb_sound.progress = device?.mDeviceState!!.while_noise_value
            if (device?.mDeviceState!!.switch_color_mode == 0 &&
                    device?.mDeviceState!!.switch_light == 1) {
                sb_light.isEnabled = true
                ll_light_seek.isEnabled = true
                sb_light.progress = toProgress(device?.mDeviceState!!.light_bright_value)
            }
        } else {
            sb_sound.progress = 0
            sb_light.progress = 0
            sb_light.isEnabled = false
            ll_light_seek.isEnabled = false
        }
        if (disabled) {
            fl_lamp.visibility = View.INVISIBLE
            ll_game_mode.visibility = View.VISIBLE
        } else {
            fl_lamp.visibility = View.VISIBLE
            ll_game_mode.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from request 1001 updates the duration; a missing extra gives 0
        // and null data gives null.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            gameTime = data?.getIntExtra("extra_game_time", 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownSeconds = 0
        // Stops any pending countdown tick so it does not run after the screen is gone.
        tickHandler.removeCallbacks(countDownTask)

    }

    /**
     * State 1 shows the hover button and 2 hides it; other values are ignored.
     */
    override fun onState(state: Int) {  //状态
        when (state) {
            1 -> {//显示顶部
                iv_hover.visibility = View.VISIBLE
            }
            2 -> {//显示底部
                iv_hover.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces the catalogue, leaving it empty for a null or empty list. Without a cached state
     * the device shadow is requested, otherwise the screen is rendered now. The model list is
     * refreshed in both cases.
     */
    override fun onNoiseListLoaded(list: ArrayList<WhileNoise>?) {
        noiseList.clear()
        if (!list.isNullOrEmpty()) {
            noiseList.addAll(list)
        }
        if (device?.mDeviceState == null) {
            if (null != device) {
                presenter?.fetchShadow(device!!.deviceSn!!)
            }
        } else {
            applyDeviceState()
        }
        refreshModelList()
    }

    /**
     * The animator is built on first show with a 400 ms slide to a fixed offset. Hiding reverses
     * it and drops it, so the next show builds a new one.
     */
    fun animateCountDown(show: Boolean) {
        if (countDownAnimator == null) {
            countDownAnimator = ObjectAnimator.ofFloat(ll_count_down, "translationX", resources.getDimension(R.dimen.count_down_translation_x))
            countDownAnimator?.duration = 400
        }
        if (show) {
            countDownAnimator?.start()
        } else {
            countDownAnimator?.reverse()
            countDownAnimator = null
        }

    }

    /**
     * Uses WhileNoiseManager's cached list when it has one. When it is empty, a fetch is started
     * and the method returns early, leaving rendering to onNoiseListLoaded. A catalogue that is
     * already loaded skips straight to applyDeviceState.
     */
    private fun refreshNoiseList() {
        if (noiseList.isEmpty() && null != device) {
            val noises = WhileNoiseManager.getInstance().mNoiseList
            if (noises.isNullOrEmpty()) {
                presenter?.fetchWhileNoiseList(device!!.deviceSn!!)
                return
            } else {
                noiseList.clear()
                noiseList.addAll(noises)
                refreshModelList()
            }
        }
        if (null != device) {
            applyDeviceState()
        }
    }

    /**
     * The layout must be set before any synthetic view is touched, and the device must be resolved
     * before the listener, title and content setup that read it. With an empty serial the device
     * stays null and the content setup does nothing with device data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baby_device)
        deviceSn = intent.getStringExtra("extra_device_sn")
        if (!TextUtils.isEmpty(deviceSn)) {
            DeviceManager.getInstance().setCurrentDeviceSn(deviceSn)
            device = DeviceManager.getInstance().getDeviceBySn(deviceSn!!)
            device?.setStatusChangeListener(statusListener)

        }
        presenter = BabyDevicePresenter(this)
        lifecycle.addObserver(presenter!!)
        bindListeners()
        setupTitleBar()
        setupContent()
        checkCountDown()
    }

    /**
     * The first button, coloured red, only dismisses; ChildLockConfirmListener handles the second.
     */
    private fun showConfirmDialog() {
        val dialog = DialogHelper(this).createDialog("", getString(R.string.dialog_message_child_lock),
                getString(R.string.dialog_cancel), getString(R.string.dialog_confirm)) as MessageDialog
        dialog.withBtnOneColor(ContextCompat.getColor(this, R.color.c_e56262))
        dialog.withBtnOneListener(DialogHolderDismissListener(dialog))
        dialog.withBtnTwoListener(ChildLockConfirmListener(this, dialog))
        dialog.postShow()
    }

    /**
     * The first button only dismisses the dialog; StopGameModeListener is attached to the second.
     */
    private fun showResetDialog() {
        val dialog = DialogHelper(this).createDialog("", getString(R.string.dialog_message_reset),
                getString(R.string.dialog_reset), getString(R.string.continue_play)) as MessageDialog
        dialog.withBtnOneColor(ContextCompat.getColor(this, R.color.c_e59b62))
        dialog.withBtnOneListener(DialogHolderDismissListener(dialog))
        dialog.withBtnTwoListener(StopGameModeListener(this, dialog))
        dialog.postShow()
    }

    private fun showNoisePicker() {
        if (noisePicker == null) {
            noisePicker = SoundPickDialog(this, noiseListener)
        }
        // The dialog gets the current catalogue on every show.
        noisePicker?.setSounds(noiseList)
        // A stored id with type 0 leaves the picker's previous selection; no stored id clears it.
        if (!TextUtils.isEmpty(noiseFileId)) {
            if (noiseType != 0) {
                noisePicker?.selectSound(noiseType!!, noiseFileId!!)
            }
        } else {
            noisePicker?.selectSound(null, null)
        }
        noisePicker?.show()
    }

    /**
     * 更新UI
     */
    fun updateOnUiThread(seconds: Int) {
        runOnUiThread(
                CountDownRunnable(this, seconds))
    }

    /**
     * Maps a brightness value to slider progress as (value - 10) / 9 * 10, truncated, e.g. 10
     * gives 0, 55 gives 50 and 100 gives 100.
     */
    fun toProgress(value: Int): Int {
        return (((value - 10) / 9f) * 10).toInt()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(holder: ProgramHolder) {
        // 1001 renames the title, 1002 closes the screen, 1004 sets the screen switch, and 1005
        // sets the screen brightness and turns the screen on. A null extraId or any other type
        // does nothing, and only the cached state changes.
        when (holder.type) {
            1001 -> {
                AlertHelper.setTitleText(this@BabyDeviceActivity, holder.device?.deviceName)
            }
            1002 -> {
                finish()
            }
            1004 -> {
                if (holder.extraId != null) {
                    device?.mDeviceState?.switch_screen = holder.extraId!!
                }
            }
            1005 -> {
                if (holder.extraId != null) {
                    device?.mDeviceState?.screen_bright_value = holder.extraId!!
                    device?.mDeviceState?.switch_screen = 1
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(holder: ModelHolder) {
        // Rereads the cached models when a serial is known; refreshModelList then renders them or
        // fetches when the cache is empty.
        if (!deviceSn.isNullOrEmpty()) {
            modelList = DeviceManager.getInstance().getModels(deviceSn!!)
        }
        refreshModelList()
    }

}
