package com.calnobex.babylight.home.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.base.ActivityStack
import app.base.TextCallback
import app.download.UpgradeTask
import app.ui.AlertHelper
import app.ui.listener.BackAfterToastTask
import app.ui.listener.ProgressUpdateTask
import app.ui.listener.RequestStatusTask
import app.network.ToggleState
import app.mqtt.device.DeviceMessage
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.DeviceBaseActivity
import com.calnobex.babylight.home.present.AppUpdatePresenter
import com.calnobex.smart.bean.DataVersion
import kotlinx.android.synthetic.main.activity_firm_update.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

/**
 * Drives a device firmware upgrade from a DataVersion passed in the intent extra "data", showing
 * progress from the status codes the device reports back.
 */
class FirmUpdateActivity : DeviceBaseActivity(), View.OnClickListener, TextCallback {

    private var upgradeTask: UpgradeTask? = null
    private var presenter: AppUpdatePresenter? = null
    // read by the delayed timeout task
    var upgrading = false
    private var upgradeFinished = false
    private var dataVersion: DataVersion? = null

    private val timeoutTask = BackAfterToastTask(this)
    private val resetTask = RequestStatusTask(this)

    fun initToolbar() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
        AlertHelper.setTitle(this, R.string.app_name)
    }

    fun initView() {
        setContentView(R.layout.activity_firm_update)
        startUpgrade()
        btn_ok.setOnClickListener(this)
    }

    fun showIdleState() {
        pb_progress.progress = 0
        tv_progress.text = ""

        btn_ok.visibility = View.VISIBLE
        tv_progress.visibility = View.INVISIBLE
        pb_progress.visibility = View.INVISIBLE

        tv_firm_title.text = getString(R.string.dev_oat_fail_1)
        tv_firm_content.text = getString(R.string.dev_oat_fail_2)
        iv_firm.setImageResource(R.drawable.ic_firm_update_fail)

        btn_ok.text = getString(R.string.dev_ota_update)
    }

    fun showFinishedState() {
        btn_ok.visibility = View.VISIBLE

        tv_firm_title.text = getString(R.string.dev_ota_success)
        tv_firm_content.visibility = View.INVISIBLE
        iv_firm.setImageResource(R.drawable.ic_firm_update_success)

        btn_ok.text = getString(R.string.common_confirm)
    }

    fun startUpgrade() {
        btn_ok.visibility = View.GONE
        pb_progress.visibility = View.VISIBLE
        tv_progress.visibility = View.VISIBLE
        ll_firm_update.visibility = View.VISIBLE

        tv_firm_title.text = getString(R.string.dev_ota_updating)
        tv_firm_content.text = getString(R.string.dev_ota_quiet)
        iv_firm.setImageResource(R.drawable.ic_firm_updating)

        val otaCommand = HashMap<String, HashMap<String, String>>()
        val otaParamMap = HashMap<String, String>()
        // All three fields must be present: a missing version, serial number or download URL
        // throws here, and since startUpgrade runs from initView this happens during onCreate.
        otaParamMap.put("ota_firmware_version", dataVersion!!.version!!)
        otaParamMap.put("device_sn", dataVersion!!.sn!!)
        otaParamMap.put("ota_download_url", dataVersion!!.fileUrl!!)
        // The key is spelled "ota_frim_upgrade" to match the key the command is sent under;
        // renaming it changes the command the device receives.
        otaCommand["ota_frim_upgrade"] = otaParamMap
        presenter?.dispatchCommand(otaCommand)
    }

    fun updateProgress(percentage: Int) {
        runOnUiThread(ProgressUpdateTask(this, percentage))
    }

    override fun onBackPressed() {
        ActivityStack.getInstance().finishActivitiesAbove(MainActivity::class.java.simpleName)
    }

    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.iv_title_left -> onBackPressed()
            R.id.btn_ok ->
                if (upgradeFinished) {
                    ActivityStack.getInstance().finishActivitiesAbove(MainActivity::class.java.simpleName)
                } else {
                    startUpgrade()
                }
        }
    }

    /**
     * The presenter must exist before initView, because initView calls startUpgrade, which sends
     * through it, and dataVersion must be read first for the same reason.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = AppUpdatePresenter(this)
        lifecycle.addObserver(presenter!!)
        // initView must run after dataVersion is set, since startUpgrade dereferences it.
        this.dataVersion = intent.getParcelableExtra("data")
        initView()
        initToolbar()
        DeviceBaseActivity.StateHolder.setFlag(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending delayed tasks are cancelled so they cannot run against a destroyed activity.
        upgradeTask?.cancel()
        cancelTask(timeoutTask)
        cancelTask(resetTask)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ToggleState) {
        if (event.isEnabled) {
            ll_tip.visibility = View.GONE
        } else {
            ll_tip.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        DeviceBaseActivity.StateHolder.setFlag(false)
    }

    override fun onSuccess(message: String) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message)
        }
    }

    override fun onError(error: String) = onSuccess(error)

    override fun onSuccess() {
        upgrading = true
        // If no status other than -1 arrives within 10 seconds, upgrading stays true when
        // timeoutTask runs.
        postDelayedTask(10 * 1000L, timeoutTask)
    }

    override fun onFirmwareStatusChanged(event: DeviceMessage) {
        if (event.message?.state == null) {
            return
        }
        // Status -1 leaves upgrading untouched; every other code counts as an answer from the
        // device.
        val status = event.message?.state?.ota_frim_upgrade_status
        if (status != -1) {
            upgrading = false
        }
        // Codes 0 to 3 map to 0, 25, 50 and 75 percent; 5 is finished and 4 returns to the idle
        // screen so the user can retry. Other codes only clear upgrading.
        when (status) {
            0 -> updateProgress(0)
            1 -> updateProgress(25)
            2 -> updateProgress(50)
            3 -> {
                updateProgress(75)
                // After 75 percent, resetTask runs in 10 seconds unless code 4 or 5 cancels it
                // first.
                postDelayedTask(10 * 1000L, resetTask)
            }
            5 -> {
                upgradeFinished = true
                updateProgress(100)
                showFinishedState()
                cancelTask(resetTask)
            }
            // Code 4 sets upgrading back to true and clears upgradeFinished, so btn_ok restarts
            // the upgrade instead of leaving the screen; the pending timeout no longer leaves it
            // either.
            4 -> {
                upgrading = true
                upgradeFinished = false
                showIdleState()
                cancelTask(resetTask)
                cancelTask(timeoutTask)
            }

        }
    }
}
