/*
 * Provides the screen for creating or editing a device sleep plan, working on a CommandBean parsed
 * from the plan's JSON content. onCreate reads the plan and plan type from the intent, decides
 * between edit and add mode from the plan id, and registers the presenter as a lifecycle observer.
 * loadPlan then fills every row label from the command. Each row click opens a picker whose
 * listener object is built around this activity, and the changed flags drive the exit confirmation
 * in onBackPressed. Preview sends the command's preview value to the device, while OK validates
 * and asks the presenter to add or update. Presenter callbacks post a PlanHolder on EventBus and
 * finish.
 */
package com.calnobex.babylight.device.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.device.WhileNoiseManager
import app.device.listeners.ColorPickerListener
import app.device.listeners.CommandSettingsToken
import app.device.listeners.CommandStateToken
import app.device.listeners.DeleteCancelCallback
import app.device.listeners.NewProgramClickListener
import app.device.listeners.NoiseListener
import app.device.listeners.PlanNameListener
import app.device.listeners.PlanStartTimeCallback
import app.device.listeners.ExitCancelCallback
import app.device.listeners.RepeatSelectListener
import app.device.listeners.ResetExitCallback
import app.device.listeners.DeletePlanCallback
import app.device.listeners.ScreenSelectListener
import app.device.listeners.SleepOffTimeListener
import app.device.listeners.WhileNoiseListener
import app.device2.JsonUtils
import app.bean.wrapper.PlanHolder
import app.ui.AlertHelper
import app.dialog.DialogHelper
import app.dialog.MessageDialog
import app.dialog.picker.ColorPickDialog
import app.dialog.picker.DeviceDisplayDialog
import app.dialog.picker.RepeatPickDialog
import app.dialog.picker.SoundPickDialog
import app.dialog.picker.TimePickDialog
import app.widget.InputDialog
import app.widget.colorpick.ColorConverter
import app.ui.popup.TipPopup
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.CommandBean
import com.calnobex.babylight.device.bean.PlanBean
import com.calnobex.babylight.device.bean.TimeBean
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.babylight.device.present.NewProgramPresenter
import com.calnobex.babylight.widgets.LampView
import com.calnobex.framework.widgets.SwitchView
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the single click handler for every row and button, and as the NoiseListener that
 * receives presenter results.
 */
class NewProgramActivity : DeviceBaseActivity(), View.OnClickListener, NoiseListener {

    var plan: PlanBean? = null
    var command: CommandBean? = null
    /**
     * Day numbers as strings, split from sleep_reuse_mode, where "0" is Sunday and "1" to "6" are
     * Monday to Saturday.
     */
    var repeatDays: List<String>? = null
    var presenter: NewProgramPresenter? = null
    /**
     * True only when the passed plan has a non-empty planId; it selects update over add and adds
     * the delete icon.
     */
    private var editing = false
    /**
     * Set once a preview is sent, so that leaving or saving calls resetPreView on the device.
     */
    var previewing = false
    private var soundPicker: SoundPickDialog? = null
    private var screenDialog: DeviceDisplayDialog? = null
    /**
     * Read from the intent with a default of 1; the value 3 blanks the plan name and copies light
     * and noise settings from the device's current state.
     */
    private var planType: Int? = null
    var soundType: Int? = null
    var soundFileId: String? = null
    var planName: String? = null
    /**
     * Parsed from the same content as command but with the CommandSettingsToken type; the
     * child-lock handler compares against it.
     */
    var originalCommand: CommandBean? = null
    /**
     * These flags feed onBackPressed's unsaved-work check; of them, only lockChanged is assigned
     * inside this class.
     */
    var nameChanged: Boolean = false
    var startTimeChanged: Boolean = false
    var closeTimeChanged: Boolean = false
    var repeatChanged: Boolean = false
    var lampChanged: Boolean = false
    var soundChanged: Boolean = false
    var screenChanged: Boolean = false
    private var lockChanged = false
    private var lockTipPopup: TipPopup? = null
    /**
     * Built once and reused, so the contains check in refreshSoundList finds the same instance on
     * later calls.
     */
    private var silenceNoise: WhileNoise? = null
    var pickedColor: Int? = null
    var colorMode: Int? = null
    var lightOn: Int? = null
    var selectedNoise: WhileNoise? = null
    var screenValue: Int? = null
    var exitDialog: MessageDialog? = null
    var deleteDialog: MessageDialog? = null
    /**
     * Backing list for the sound picker; it is cleared and refilled before each display.
     */
    private val noiseList = ArrayList<WhileNoise>()
    /**
     * Picker listeners are created once with this activity and shared by every dialog opened for
     * their row.
     */
    private val sleepOnListener = PlanStartTimeCallback(this)

    private val sleepOffListener = SleepOffTimeListener(this)
    private val colorListener = ColorPickerListener(this)
    private val soundListener = WhileNoiseListener(this)
    private val screenListener = ScreenSelectListener(this)
    private val repeatListener = RepeatSelectListener(this)

    /* ---- Lifecycle ---- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_new_program_activity)
        plan = intent.getSerializableExtra("extra_model") as PlanBean?
        planType = intent.getIntExtra("extra_plan_type", 1)
        // An intent plan with no id is treated as a new plan.
        editing = !TextUtils.isEmpty(plan?.planId)
        presenter = NewProgramPresenter(this)
        // The presenter follows this activity's lifecycle from here on.
        lifecycle.addObserver(presenter!!)
        // setupTopBar must run after editing is known, because it decides whether to show the
        // delete icon.
        setupTopBar()
        bindClickListeners()
        loadPlan()
    }

    private fun setupTopBar() {
        AlertHelper.setLeftIcon(this, R.drawable.common_back, this)
        AlertHelper.setTitle(this, R.string.bc_new_program_title)
        AlertHelper.setBarColor(this, ContextCompat.getColor(this, R.color.top_bg_color))
        if (editing) {
            // The delete icon exists only in edit mode; its listener gets this activity and can
            // reach showDeleteDialog.
            AlertHelper.setRightIcon(this, R.drawable.device_delete_barbtn_item_normal, NewProgramClickListener(this))
        }
    }

    private fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.ll_plan_name).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_plan_start).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_plan_close).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_plan_repeat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_plan_sound).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_plan_device_display).setOnClickListener(this)
        findViewById<SwitchView>(R.id.sw_plan_lock).setOnClickListener(this)
        findViewById<Button>(R.id.bt_preview).setOnClickListener(this)
        findViewById<Button>(R.id.bt_ok).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_plan_light).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_plan_lock_tip).setOnClickListener(this)
    }

    /* ---- Plan Loading ---- */

    private fun loadPlan() {
        // With no plan extra nothing is filled in, and command stays null.
        val item = this.plan
        if (item != null) {
            command = JsonUtils.fromJson(item.content, CommandStateToken().type)
            originalCommand = JsonUtils.fromJson(item.content, CommandSettingsToken().type)
            // For plan type 3 the plan's name is blanked and the name label is not written.
            if (planType != null && planType!! == 3) {
                item.name = ""
            } else {
                val tv = findViewById<TextView>(R.id.tv_plan_name)
                val name = plan?.name
                tv.text = name
            }
            planName = plan?.name
            if (command != null) {
                // A missing time is replaced by an empty TimeBean, leaving the label unset, so the
                // pickers and validation always have an object to read; for example, 7:05 shows as
                // "07:05".
                if (command!!.sleep_on_time != null) {
                    val tvStart = findViewById<TextView>(R.id.tv_plan_start)
                    val hDisplay = padTwoDigits(command?.sleep_on_time?.h)
                    val mDisplay = padTwoDigits(command?.sleep_on_time?.m)
                    tvStart.text = "$hDisplay:$mDisplay"
                }else
                { command?.sleep_on_time = TimeBean() }
                if (command?.sleep_off_time != null) {
                    val tvClose = findViewById<TextView>(R.id.tv_plan_close)
                    val offHour = padTwoDigits(command?.sleep_off_time?.h)
                    val offMinute = padTwoDigits(command?.sleep_off_time?.m)
                    tvClose.text = "$offHour:$offMinute"
                }else
                { command?.sleep_off_time = TimeBean() }
                // For example, "1,3,5" becomes ["1","3","5"] and shows as "Mon Wed Fri"; an empty
                // string splits to [""] and shows the once label.
                repeatDays = command?.sleep_reuse_mode?.split(",")
                val tvRepeat = findViewById<TextView>(R.id.tv_plan_repeat)
                val repeatDisplay = formatRepeatDays(repeatDays)
                tvRepeat.text = repeatDisplay
                val colorView = findViewById<View>(R.id.iv_color)
                val circleDrawable = colorView.background as GradientDrawable
                // For type 3, when the device state is known, the parsed light, color and noise
                // settings are overwritten by the device's live values.
                if (planType != null && planType!! == 3 && device != null && device?.mDeviceState != null) {
                    command?.switch_light = device?.mDeviceState!!.switch_light
                    command?.switch_color_mode = device?.mDeviceState!!.switch_color_mode
                    command?.rgb_value_value = device?.mDeviceState!!.rgb_value_value
                    command?.while_noise_file_id = device?.mDeviceState?.while_noise_file_id
                    command?.while_noise_type = device?.mDeviceState?.while_noise_type!!
                    command?.switch_while_noise = device?.mDeviceState!!.switch_while_noise
                }
                // A color is drawn only when both the light and color mode are 1; otherwise the
                // swatch gets the grey color and the lamp view is left unchanged.
                val lightColor = if (command != null && 1 == command?.switch_light && 1 == command?.switch_color_mode) {
                    ColorConverter.parseColor(command?.rgb_value_value!!)
                } else 0
                if (lightColor != 0) {
                    circleDrawable.setColor(lightColor)
                    findViewById<LampView>(R.id.lamp).setLampColor(lightColor)
                    findViewById<LampView>(R.id.lamp).invalidate()
                } else {
                    circleDrawable.setColor(ContextCompat.getColorStateList(this, R.color.col_e5e5e5))
                }
                soundFileId = command?.while_noise_file_id
                // An empty file id is treated as Silence with type 4, matching the entry
                // refreshSoundList places at the head of the picker.
                if (!TextUtils.isEmpty(soundFileId)) {
                    val noise = WhileNoiseManager.getInstance().findNoise(soundFileId!!)
                    val soundDisplayName = noise?.name
                    soundType = command?.while_noise_type
                    val tvSound = findViewById<TextView>(R.id.tv_plan_sound)
                    val typePrefix = soundTypeLabel(soundType!!)
                    // The label combines the type prefix with the noise name; for example, type 1
                    // gives the noises tab label followed by "-" and the name.
                    tvSound.text = "$typePrefix${soundDisplayName.orEmpty()}"
                } else {
                    findViewById<TextView>(R.id.tv_plan_sound).text = "Silence"
                    soundFileId = "Silence"
                    soundType = 4
                }
                // When the screen is on, its value 0, 1 or 2 picks the label; when it is off, the
                // default label is shown and screenValue becomes -1.
                if (command != null && 1 == command?.switch_screen) {
                    findViewById<TextView>(R.id.tv_plan_device_display).text = getSunMoonLabel(command?.screen_value)
                    screenValue = command?.screen_value!!
                } else {
                    findViewById<TextView>(R.id.tv_plan_device_display).text = getString(R.string.plan_sleep_mode_default)
                    screenValue = -1
                }
                findViewById<SwitchView>(R.id.sw_plan_lock).setOpened(command != null && 1 == command?.switch_child_lock)
                // colorMode is stored only when a command was parsed.
                colorMode = command?.switch_color_mode
            } else {
                // A plan whose content parses to null starts from a fresh CommandBean.
                command = CommandBean()
            }
        }
        onLoadFinished()
    }

    /* ---- Display Label Helpers ---- */

    fun formatRepeatDays(days: List<String>?): String {
        // Null or empty gives the once label, and exactly seven entries give "Everyday"; otherwise
        // each number maps to a short day name followed by a space.
        if (days == null || days.isEmpty()) return getString(R.string.plan_repeat_once)
        if (days.size == 7) return "Everyday"
        val formatted = StringBuilder()
        for (day in days) {
            // An empty entry anywhere makes the whole result the once label.
            if (TextUtils.isEmpty(day)) return getString(R.string.plan_repeat_once)
            when (day.toInt()) {
                1 -> formatted.append("Mon ")
                2 -> formatted.append("Tue ")
                3 -> formatted.append("Wed ")
                4 -> formatted.append("Thu ")
                5 -> formatted.append("Fri ")
                6 -> formatted.append("Sat ")
                0 -> formatted.append("Sun ")
            }
        }
        // Removes the trailing space, so ["0","6"] becomes "Sun Sat".
        formatted.deleteCharAt(formatted.lastIndex)
        return formatted.toString()
    }

    /**
     * Maps 0, 1 and 2 to sun, moon and time labels; any other value, including null, gives an
     * empty string.
     */
    private fun getSunMoonLabel(screenValue: Int?): String {
        var label = ""
        when (screenValue) {
            0 -> label = getString(R.string.plan_sun)
            1 -> label = getString(R.string.plan_moon)
            2 -> label = getString(R.string.plan_time)
        }
        return label
    }

    /**
     * Types 1 to 3 get their tab label and a hyphen; type 4 (Silence) and any other value get no
     * prefix.
     */
    fun soundTypeLabel(soundType: Int): String = when (soundType) {
        1 -> "${getString(R.string.sound_tab_noises)}-"
        2 -> "${getString(R.string.sound_tab_preset)}-"
        3 -> "${getString(R.string.sound_tab_songs)}-"
        else -> ""
    }

    /**
     * For example, 9 gives "09", 12 gives "12" and null gives "0".
     */
    private fun padTwoDigits(v: Int?): String = v?.let { if (it < 10) "0$it" else "$it" } ?: "0"

    /**
     * Reverses the split in loadPlan: ["1","3"] gives "1,3", and null or an empty list gives null.
     */
    fun joinRepeatDays(days: List<String>?): String? {
        if (days == null || days.isEmpty()) return null
        val joined = StringBuilder()
        for (day in days) {
            joined.append(day).append(",")
        }
        joined.deleteCharAt(joined.lastIndex)
        return joined.toString()
    }

    /* ---- Validation ---- */

    private fun validateInput(): Boolean {
        // Rows are checked in order and the first empty label shows a toast and stops the check;
        // after that, equal start and close times are rejected.
        val planNameText = findViewById<TextView>(R.id.tv_plan_name).text
        if (TextUtils.isEmpty(planNameText)) {
            showToast(getString(R.string.common_name))
            return false
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_plan_start).text)) {
            showToast(findViewById<TextView>(R.id.tv_start).text.toString())
            return false
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_plan_close).text)) {
            showToast(findViewById<TextView>(R.id.tv_close).text.toString())
            return false
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_plan_sound).text)) {
            showToast(getString(R.string.plan_sound))
            return false
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_plan_device_display).text)) {
            showToast(getString(R.string.plan_screen))
            return false
        }
        // Both times are compared field by field, so 22:30 and 22:30 fail, while 22:30 and 22:31
        // pass.
        if (command?.sleep_on_time?.h == command?.sleep_off_time?.h
            && command?.sleep_on_time?.m == command?.sleep_off_time?.m
        ) {
            ToastUtils.showShort("Opening time can not be same as Closing Time!")
            return false
        }
        return true
    }

    /**
     * Preview needs only a sound and a display choice, not a name or times.
     */
    private fun validateSoundAndDisplay(): Boolean {
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_plan_sound).text)) {
            ToastUtils.showShort("sound can not be empty!")
            return false
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_plan_device_display).text)) {
            ToastUtils.showShort("display not be empty!")
            return false
        }
        return true
    }

    /* ---- Dialogs ---- */

    private fun showToast(baseText: String) {
        // Inserts the row's own label text into the plan_format_dayofweek string resource.
        ToastUtils.showShort(String.format(getString(R.string.plan_format_dayofweek), baseText))
    }

    private fun showNameDialog() {
        val dialog = InputDialog(this, getString(R.string.common_name), 30)
        dialog.setListener(PlanNameListener(this))
        // Prefills the dialog with the current plan name, which may be null.
        dialog.setInitialText(plan?.name)
        dialog.show()
    }

    private fun showRepeatDialog() {
        val picker = RepeatPickDialog(this, repeatListener)
        // Preselects the current days before showing the dialog.
        picker.setInitialDays(repeatDays)
        picker.show()
        // The window width is set to the app screen width after show, once the dialog's window
        // attributes are available.
        val screenWidth = ScreenUtils.getAppScreenWidth()
        val lp = picker.window?.attributes
        lp?.width = screenWidth
        picker.window?.attributes = lp
    }

    private fun showExitDialog() {
        exitDialog = DialogHelper(this).createDialog("", getString(R.string.msg_program_exit),
            getString(R.string.cancel_button), getString(R.string.sure_button))
        exitDialog?.withBtnThreeColor(ContextCompat.getColor(this, R.color.main_color))
        // Button one gets the cancel callback and button two gets the reset-and-exit callback;
        // both receive this activity.
        exitDialog?.withBtnOneListener(ExitCancelCallback(this))
        exitDialog?.withBtnTwoListener(ResetExitCallback(this))
        exitDialog?.postShow()
    }

    fun showDeleteDialog() {
        deleteDialog = DialogHelper(this).createDialog("", getString(R.string.msg_program_delete),
            getString(R.string.cancel_button), getString(R.string.ok_button))
        deleteDialog?.withBtnThreeColor(ContextCompat.getColor(this, R.color.main_color))
        deleteDialog?.withBtnOneListener(DeleteCancelCallback(this))
        // The second button holds DeletePlanCallback, which is given this activity.
        deleteDialog?.withBtnTwoListener(DeletePlanCallback(this))
        deleteDialog?.postShow()
    }

    private fun refreshSoundList() {
        // The sound dialog is created once and then reused.
        if (soundPicker == null) {
            soundPicker = SoundPickDialog(this, soundListener)
        }
        val noises = this.noiseList
        // A "Silence" entry is put at the head of the list once
        if (!noises.contains(silenceNoise)) {
            if (silenceNoise == null) {
                silenceNoise = WhileNoise().apply {
                    name = "Silence"
                    whileNoiseNum = "Silence"
                    noiseType = 4
                }
            }
            // Silence is always placed at index 0; because the list is cleared before each refill,
            // it is inserted again on every call.
            noises.add(0, silenceNoise!!)
        }
        soundPicker?.setSounds(noises)
        // Preselection is skipped when there is no file id or when the type is 0.
        if (!TextUtils.isEmpty(soundFileId) && (soundType == null || soundType!! != 0)) {
            soundPicker?.selectSound(soundType!!, soundFileId!!)
        }
        soundPicker?.show()
    }

    /* ---- Callbacks & Overrides ---- */

    override fun onBackPressed() {
        // Any changed field or a changed child lock counts as unsaved work, so the user
        // confirms before leaving.
        if (lockChanged || screenChanged || closeTimeChanged || lampChanged || nameChanged
            || repeatChanged || soundChanged || startTimeChanged
        ) {
            showExitDialog()
            return
        }
        // With no unsaved changes, an active preview is undone before leaving.
        if (previewing && device != null) {
            device?.resetPreView()
        }
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_plan_name -> showNameDialog()
            R.id.ll_plan_start -> {
                // Each time picker opens on the stored hour and minute, which loadPlan ensures
                // exist as a TimeBean.
                val startPicker = TimePickDialog(this, sleepOnListener)
                startPicker.setSelectedTime(command?.sleep_on_time?.h, command?.sleep_on_time?.m)
                startPicker.show()
            }
            R.id.ll_plan_close -> {
                val closePicker = TimePickDialog(this, sleepOffListener)
                closePicker.setSelectedTime(command?.sleep_off_time?.h, command?.sleep_off_time?.m)
                closePicker.show()
            }
            R.id.ll_plan_repeat -> showRepeatDialog()
            R.id.ll_plan_light -> {
                lightOn = command?.switch_light
                // The picker is told whether the light is currently on. Color mode 0 preselects white
                // instead of a stored color.
                val colorPicker = ColorPickDialog(this, command?.switch_light!!, colorListener)
                if (command != null && 0 == command?.switch_color_mode) {
                    colorPicker.setPreColor(Color.WHITE)
                } else if (!TextUtils.isEmpty(command?.rgb_value_value)) {
                    colorPicker.setPreColor(ColorConverter.parseColor(command?.rgb_value_value!!))
                }
                colorPicker.show()
            }
            // The cached noise list is used when it is non-empty; otherwise the presenter fetches
            // the list, and onNoiseListLoaded refills it and opens the picker.
            R.id.ll_plan_sound -> {
                if (device != null) {
                    val cachedNoises = WhileNoiseManager.getInstance().noises
                    if ((cachedNoises == null || cachedNoises.isEmpty()) && device != null) {
                        presenter?.fetchWhileNoiseList(device?.deviceSn!!)
                    } else {
                        noiseList.clear()
                        noiseList.addAll(cachedNoises!!)
                        refreshSoundList()
                    }
                }
            }
            R.id.ll_plan_device_display -> {
                // The display dialog is reused and preselects the last chosen value, including -1
                // when the screen is off.
                if (screenDialog == null) {
                    screenDialog = DeviceDisplayDialog(this, screenListener)
                }
                if (screenValue != null) {
                    screenDialog?.selectOption(screenValue!!)
                }
                screenDialog?.show()
            }
            R.id.sw_plan_lock -> {
                val lockSwitch = findViewById<SwitchView>(R.id.sw_plan_lock)
                // The command follows the switch state, 1 for open and 0 for closed.
                if (lockSwitch.isOpened()) {
                    command?.switch_child_lock = 1
                } else {
                    command?.switch_child_lock = 0
                }
                // lockChanged is true only while the lock differs from the loaded value, so
                // toggling it twice clears the flag.
                lockChanged = command?.switch_child_lock != originalCommand?.switch_child_lock
            }
            R.id.bt_preview -> {
                if (!validateSoundAndDisplay()) return
                if (device != null && command != null) {
                    // previewing is set before sending, so resetPreView is called on the way out
                    // even if the send has no visible effect.
                    previewing = true
                    device?.setPreView(command!!.prePlanValue)
                }
            }
            R.id.bt_ok -> {
                if (!validateInput()) return
                // Any preview is reset before saving, so the device leaves preview before the plan
                // is written.
                if (previewing && device != null) {
                    device?.resetPreView()
                }
                // Edit mode sends the plan id with an update; add mode sends only the name,
                // command value and device serial.
                if (editing) {
                    presenter?.updateProgram(plan?.name!!, plan?.planId!!, command!!.value, device?.deviceSn!!)
                } else {
                    presenter?.addProgram(plan?.name!!, command!!.value, device?.deviceSn!!)
                }
            }
            R.id.iv_title_left -> onBackPressed()
            R.id.iv_plan_lock_tip -> {
                if (lockTipPopup == null) {
                    lockTipPopup = TipPopup(this, null)
                }
                lockTipPopup?.let {
                    // Centres the popup over the icon and places it above: for a 200-wide popup
                    // and a 40-wide icon, xOff is -80, and yOff is minus the popup height, the
                    // icon height and 10 more.
                    val xOff = -it.contentWidth / 2 + v!!.width / 2
                    val yOff = -it.contentHeight - v.height - 10
                    it.showAsDropDown(v, xOff, yOff, 0)
                }
            }
        }
    }

    /* ---- NoiseListener ---- */

    override fun onNoiseListLoaded(noises: List<WhileNoise>?) {
        // A null or empty result still opens the picker, which then holds only the Silence entry.
        noiseList.clear()
        if (noises != null && noises.isNotEmpty()) {
            noiseList.addAll(noises)
        }
        refreshSoundList()
    }

    /**
     * Called at the end of loadPlan and left empty.
     */
    fun onLoadFinished() {}

    /**
     * Empty messages are ignored; errors are routed here and shown the same way.
     */
    override fun onSuccess(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg)
        }
    }

    override fun onError(error: String) = onSuccess(error)

    /** A plan was added or updated: back to the list, which fetches the plans again. */
    override fun onSuccess() {
        // The empty PlanHolder is posted before finishing.
        EventBus.getDefault().post(PlanHolder())
        finish()
    }

    override fun onPlanRemoved() {
        // The removed plan goes with the event; if plan is null, nothing is posted, but the screen
        // still closes.
        plan?.let { EventBus.getDefault().post(PlanHolder(it)) }
        finish()
    }

    override fun onPlanAddFailed() {
        // After the limit message, the list is still signalled with an empty PlanHolder before the
        // screen closes.
        ToastUtils.showShort(R.string.msg_program_exceed_limit)
        EventBus.getDefault().post(PlanHolder())
        finish()
    }
}
