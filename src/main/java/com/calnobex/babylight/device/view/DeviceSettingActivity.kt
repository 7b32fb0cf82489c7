/*
 * Shows and edits one device's settings: its name, screen switch, brightness level, sharing,
 * removal and firmware info. onCreate reads the screen mode and level from intent extras, creates
 * the DevicePageController, registers a setting listener on the device, then builds the views and
 * asks for a firmware check. Results come back through callbacks. onShareCountLoaded decides
 * whether sharing opens, onVersionLoaded toggles the update dot, and onDeviceRenamed and the
 * no-argument onSuccess post ProgramHolder events. Whether device.userId matches the current user
 * gates renaming, the share row, the remove wording and the firmware query. onDestroy removes the
 * setting listener.
 */
package com.calnobex.babylight.device.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.device.listeners.BrightnessListener
import app.device.listeners.CloseDialogListener
import app.device.listeners.EmptyDismissListener
import app.device.listeners.NameListener
import app.device.listeners.SettingListener
import app.device.listeners.UnbindConfirmListener
import app.device.listeners.VersionView
import app.device.callback.DevicePageController
import app.ui.AlertHelper
import app.dialog.DialogHelper
import app.dialog.MessageDialog
import app.dialog.picker.DisplayBrightnessDialog
import app.bean.wrapper.ProgramHolder
import app.device.DeviceManager
import app.ui.popup.TipPopup
import app.widget.InputDialog
import app.session.UserSession
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.framework.widgets.SwitchView
import com.calnobex.smart.bean.DataVersion
import org.greenrobot.eventbus.EventBus
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Ref

/**
 * 设备设置页面 - 负责设备的所有可配置项管理
 * 包含功能：
 * 1. 设备名称修改
 * 2. 设备分享功能
 * 3. 屏幕亮度调节
 * 4. 设备删除/解绑
 * 5. 固件版本查询
 */
class DeviceSettingActivity : DeviceBaseActivity(), View.OnClickListener, VersionView {

    // UI相关
    private var screenTipPopup: TipPopup? = null

    // 业务相关
    private var screenMode = 0
    /**
     * Brightness level from the "extra_device_screen_value" extra, or -1 when it is absent. Levels
     * 1 to 3 map to the low, middle and high strings, and the dialog is preselected with it.
     */
    var screenValue: Int? = 0
    /**
     * Set only by onVersionLoaded when a non-empty version arrives. It is forwarded to
     * DeviceInfoActivity under conditions checked in onClick.
     */
    private var latestVersion: DataVersion? = null
    /**
     * Created on the first brightness click and reused afterwards, so it keeps the listener passed
     * at creation.
     */
    private var brightnessDialog: DisplayBrightnessDialog? = null
    var presenter: DevicePageController? = null

    // 事件监听器
    private val brightnessListener = BrightnessListener(this)
    private val deviceListener = SettingListener(this)

    /**
     * 查询固件是否有新版本
     * 仅对设备拥有者执行
     */
    private fun checkFirmwareVersion() {
        // The query runs only when the device has a serial, an upgrade version is reported and the
        // current user owns the device. Otherwise the update dot keeps its layout state.
        val deviceSn = device?.deviceSn
        val firmwareVersion = device?.mDeviceState?.ota_frim_upgrade_version
        if (deviceSn != null
            && !TextUtils.isEmpty(firmwareVersion)
            && device?.userId == UserSession.getInstance().currentUser?.userId
        ) {
            // The `!!` cannot fail here, because TextUtils.isEmpty treats null as empty and the
            // check above passed.
            presenter?.queryFirmwareVersion(deviceSn, firmwareVersion!!)
        }
    }

    /**
     * 获取当前屏幕亮度级别描述
     */
    fun getScreenBrightnessText(): String {
        // For example, a value of 2 gives the middle string. The -1 default, or any value outside
        // 1 to 3, gives an empty label.
        return when (screenValue) {
            3 -> getString(R.string.device_screen_high)
            2 -> getString(R.string.device_screen_middle)
            1 -> getString(R.string.device_screen_low)
            else -> ""
        }
    }

    /**
     * 打开设备分享界面
     */
    private fun openSharing() {
        val intent = Intent(this, DeviceSharingActivity::class.java)
        startActivity(intent)
    }

    /**
     * 更新设备信息展示
     * - 设备名称
     * - 屏幕开关状态
     * - 亮度级别
     */
    private fun refreshDeviceInfo() {
        findViewById<TextView>(R.id.tv_setting_device_name).text = device?.deviceName
        // The switch shows as on only for mode 1, so the -1 default from a missing extra shows it
        // off.
        findViewById<SwitchView>(R.id.sw_open).isOpened = screenMode == 1
        findViewById<TextView>(R.id.tv_setting_device_bright).text = getScreenBrightnessText()
    }

    /**
     * 初始化点击监听器
     */
    private fun initClickListeners() {
        // 基础设置项
        findViewById<LinearLayout>(R.id.ll_setting_device_name).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_setting_device_share).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_setting_device_info).setOnClickListener(this)
        findViewById<SwitchView>(R.id.sw_open).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_setting_device_bright).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_setting_device_remove).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_screen_tip).setOnClickListener(this)

        // 设备离线或处于游戏模式时禁用屏幕相关设置
        if (device != null && (!device!!.isOnLine || (device!!.mDeviceState?.switch_games ?: 0) == 1)) {
            findViewById<LinearLayout>(R.id.ll_setting_device_bright).isEnabled = false
            findViewById<SwitchView>(R.id.sw_open).setEnabled(false)
            findViewById<LinearLayout>(R.id.ll_setting_device_screen_show).isEnabled = false
        }

        // 非设备拥有者隐藏分享功能
        if (device?.userId != UserSession.getInstance().currentUser?.userId) {
            // Non-owners cannot share, and their remove action only drops the share, so the label
            // changes to match.
            findViewById<LinearLayout>(R.id.ll_setting_device_share).visibility = View.GONE
            findViewById<TextView>(R.id.tv_setting_device_remove).text = getString(R.string.device_remove_share)
        }
    }

    /**
     * 初始化标题栏
     */
    private fun initToolbar() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
        AlertHelper.setTitle(this, R.string.pc_set_settings)
    }

    /**
     * 加载布局文件
     */
    private fun setLayout() {
        setContentView(R.layout.activity_device_setting)
    }

    /**
     * 显示设备重命名对话框
     */
    private fun showRenameDialog() {
        val dialog = InputDialog(this, getString(R.string.ap_device_name), 30)
        dialog.setListener(NameListener(this))
        dialog.setInitialText(device?.deviceName)
        dialog.show()
    }

    /**
     * 显示设备移除确认对话框
     * 根据用户角色显示不同提示
     */
    private fun showRemoveDialog() {
        var leftText = getString(R.string.devset_remove_confirm)
        var rightText = getString(R.string.common_delete)

        // Non-owners get the release-share prompt and a remove button instead of delete, matching
        // the label set in initClickListeners.
        if (device?.userId != UserSession.getInstance().currentUser?.userId) {
            leftText = getString(R.string.share_relieve_confirm)
            rightText = getString(R.string.common_remove)
        }

        // createDialog may return null, hence the safe calls. Button one is cancel and only
        // dismisses, and button two hands confirmation to UnbindConfirmListener.
        val dialog = DialogHelper(this).createDialog(
            "",
            leftText,
            getString(R.string.common_cancel),
            rightText,
            ContextCompat.getColor(this, R.color.color_remove_confirm)
        )
        dialog?.withBtnOneListener(EmptyDismissListener())
        dialog?.withBtnTwoListener(UnbindConfirmListener(this))
        dialog?.postShow()
    }

    /**
     * 非设备拥有者点击设备名称时弹出的单按钮提示
     */
    private fun showConfirmDialog() {
        val builder = DialogHelper(this)
        // The dialog is wrapped in a Ref holder so CloseDialogListener can reach it through the
        // same holder and close it.
        val dialog = Ref.ObjectRef<MessageDialog>()
        dialog.element = builder.createDialog("", getString(R.string.dialog_can_edit_name), getString(R.string.common_ok))
        dialog.element?.withBtnOneColor(ContextCompat.getColor(this, R.color.color_delete_menu))
        dialog.element?.withBtnOneListener(CloseDialogListener(dialog))
        dialog.element?.postShow()
    }

    /**
     * 设备名称修改成功回调
     * @param name 新的设备名称
     */
    override fun onDeviceRenamed(name: String?) {
        device?.deviceName = name
        findViewById<TextView>(R.id.tv_setting_device_name).text = device?.deviceName
        // Posts code 1001 with the updated device so EventBus subscribers can refresh the name.
        // The local label is set first from device.deviceName.
        EventBus.getDefault().post(ProgramHolder(1001, device))
    }

    /**
     * 点击事件统一分发
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Sharing does not open directly. It first queries the share count, and
            // onShareCountLoaded decides. Nothing happens when deviceSn is null.
            R.id.ll_setting_device_share -> {
                // 查询已分享的用户数量
                deviceSn?.let { presenter?.queryDeviceCount(it) }
            }
            R.id.iv_title_left -> finish()
            R.id.iv_screen_tip -> {
                // 显示屏幕设置提示
                if (screenTipPopup == null) {
                    screenTipPopup = TipPopup(this@DeviceSettingActivity, getString(R.string.devset_screen_tips))
                }
                // The x offset centres the popup under the icon. For a popup 200 wide and an icon
                // 40 wide it is -100 + 20 = -80. The y offset of -(height + 10) lifts it so its
                // bottom sits 10 px above the icon's bottom edge.
                screenTipPopup?.run { showAsDropDown(v, -contentWidth!! / 2 + v!!.width / 2, -contentHeight!! - 10, 0) }
            }
            R.id.ll_setting_device_name -> {
                // 处理设备名称编辑权限
                if (device?.userId == UserSession.getInstance().currentUser?.userId) {
                    showRenameDialog()
                } else {
                    showConfirmDialog()
                }
            }
            R.id.ll_setting_device_bright -> {
                // The brightness picker opens only while the screen switch reads as on.
                if (!findViewById<SwitchView>(R.id.sw_open).isOpened) return
                if (brightnessDialog == null) {
                    brightnessDialog = DisplayBrightnessDialog(this, brightnessListener)
                }
                screenValue?.let { brightnessDialog?.selectLevel(it) }
                brightnessDialog?.show()
            }
            R.id.sw_open -> {
                // The value is read from the switch after the click and sent as 1 or 0. screenMode
                // is not updated here.
                val status = if (findViewById<SwitchView>(R.id.sw_open).isOpened) 1 else 0
                device?.switchScreen(status)
            }
            R.id.ll_setting_device_remove -> showRemoveDialog()
            R.id.ll_setting_device_info -> {
                val i = Intent(this, DeviceInfoActivity::class.java)
                // The version is passed on only when it has a serial, the device is online and
                // switch_games is exactly 0. A null switch_games fails this check, unlike the
                // disable check in initClickListeners.
                if (latestVersion != null && latestVersion!!.sn != null) {
                    if (device!!.isOnLine && device!!.mDeviceState?.switch_games == 0) {
                        i.putExtra("extra_device_version", latestVersion)
                    }
                }
                startActivity(i)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras default to -1, which refreshDeviceInfo renders as switch off and an empty
        // brightness label.
        screenMode = intent.getIntExtra("extra_device_screen", -1)
        screenValue = intent.getIntExtra("extra_device_screen_value", -1)

        // 初始化监听器和Presenter
        presenter = DevicePageController(this)
        // Registered before the views exist and undone in onDestroy, so the device does not keep
        // calling a destroyed page.
        device?.setDeviceSettingListener(deviceListener)
        presenter?.bindLifecycle(lifecycle)

        setLayout()
        initToolbar()
        initClickListeners()
        refreshDeviceInfo()


        // Runs last because onVersionLoaded looks up device_up_dot_tv, which exists only after
        // setLayout.
        checkFirmwareVersion()
    }

    override fun onDestroy() {
        super.onDestroy()
        device?.removeDeviceSettingListener()
    }

    // 已分享用户数量回调，达到上限时提示，否则打开分享界面
    override fun onShareCountLoaded(count: Int) {
        // Five or more existing shares block sharing. For example, 5 shows the limit toast and 4
        // opens DeviceSharingActivity.
        if (count >= 5) {
            ToastUtils.showShort(getString(R.string.share_five_limit))
        } else {
            openSharing()
        }
    }

    /**
     * 显示提示信息
     * @param msg 提示内容
     */
    override fun onSuccess(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg)
        }
    }

    /**
     * Errors reuse the message toast, so an empty error text shows nothing.
     */
    override fun onError(error: String) = onSuccess(error)

    override fun onSuccess() {
        // Removes the device's models from DeviceManager by serial and posts code 1002, then
        // closes the page. With a null device it still posts and finishes.
        val holder = ProgramHolder(1002, device)
        if (null != device) {
            DeviceManager.getInstance().removeModels(device!!.deviceSn)
        }
        EventBus.getDefault().post(holder)
        finish()
    }


    override fun onVersionLoaded(version: DataVersion?) {
        // Shows the dot and stores the version only for a non-empty version string. The else
        // branch hides the dot but keeps any earlier latestVersion.
        if (version != null && !TextUtils.isEmpty(version.version) && findViewById<TextView>(R.id.device_up_dot_tv) != null) {
            findViewById<TextView>(R.id.device_up_dot_tv).visibility = View.VISIBLE
            latestVersion = version
        } else if (findViewById<TextView>(R.id.device_up_dot_tv) != null) {
            findViewById<TextView>(R.id.device_up_dot_tv).visibility = View.GONE
        }
    }


}
