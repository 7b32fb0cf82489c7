/*
 * Shows one share user's name, email and avatar with the list of shared devices, and deletes the
 * devices the user selects. onCreate reads a ShareUserBean ("bean") and a share type ("type",
 * default 1) from the intent and creates DeleteDevicesPresenter. It then sets the layout, header,
 * title bar and device list, in that order. OK opens a confirmation dialog, and
 * removeSelectedShares sends the adapter's selected device serials with a user id to the
 * presenter. On success the selected devices leave the list, a ToggleState is posted on EventBus,
 * OK is disabled and the screen closes once no devices remain.
 */
package com.calnobex.babylight.user.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.session.UserSession
import app.base.TextCallback
import app.ui.AlertHelper
import app.dialog.DialogHelper
import app.ui.model.ToggleState
import app.ui.adapter2.DeviceAdapter
import app.ui.listener.DismissDialogListener
import app.user.listener.ShareDeviceSelectionListener
import app.user.listener.ShareManagerConfirmListener
import app.user.presenter.DeleteDevicesPresenter
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.MyBaseActivity
import com.calnobex.babylight.user.bean.DeviceBean
import com.calnobex.babylight.user.bean.ShareUserBean
import com.calnobex.framework.widgets.RoundImageView
import org.greenrobot.eventbus.EventBus

class ShareManagerActivity : MyBaseActivity(), View.OnClickListener, TextCallback {

    private var shareUser: ShareUserBean? = null

    private var presenter: DeleteDevicesPresenter? = null

    private var adapter: DeviceAdapter? = null

    /**
     * Backing list given to the adapter; filled from the share user in initRecyclerView and
     * trimmed in onSuccess before notifyDataSetChanged.
     */
    private var devices = ArrayList<DeviceBean>()

    /**
     * Defaults to 1; a value of 2 changes which user id removeSelectedShares sends, and onSuccess
     * posts ToggleState(true) only for 1.
     */
    private var shareType = 1

    /** 设备列表的适配器 */
    val deviceAdapter: DeviceAdapter?
        get() = adapter

    /**
     * Built at construction with this activity and set on the adapter in initRecyclerView.
     */
    private var itemClickListener = ShareDeviceSelectionListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the "bean" extra is missing or of another type, so callers must
        // supply it.
        this.shareUser = intent.getSerializableExtra("bean") as ShareUserBean
        this.shareType = intent.getIntExtra("type", 1)
        presenter = DeleteDevicesPresenter(this)
        presenter?.bindLifecycle(lifecycle)
        // The layout must be set first because every later step looks up views.
        initContentView()
        bindUserInfo()
        initTitleBar()
        initRecyclerView()
        onViewReady()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ok -> showConfirmDialog()
            R.id.iv_title_left -> onBackPressed()
            else -> {
            }
        }
    }

    private fun onViewReady() {
        this.findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
    }

    private fun initRecyclerView() {
        this.findViewById<RecyclerView>(R.id.rv_light).layoutManager =
            LinearLayoutManager(this)
        adapter = DeviceAdapter(this)
        // Throws if the share user carries no device list.
        devices.addAll(shareUser?.beans!!)
        adapter?.items = devices
        adapter?.setOnItemClickListener(itemClickListener)
        findViewById<RecyclerView>(R.id.rv_light).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_light).isSelected = true
        val decoration = DividerItemDecoration(
            this,
            DividerItemDecoration.VERTICAL
        )
        // The divider drawable is asserted non-null before use.
        val drawable = getDrawable(R.drawable.light_divider)
        decoration.setDrawable(drawable!!)
        findViewById<RecyclerView>(R.id.rv_light).addItemDecoration(decoration)
    }

    private fun initTitleBar() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
        AlertHelper.setTitle(this, R.string.title_share_management)
    }

    private fun bindUserInfo() {
        findViewById<TextView>(R.id.tv_name).text =
            shareUser?.userNick
        findViewById<TextView>(R.id.tv_email).text =
            shareUser?.userName
        // Only "baby", "man" and "women" map to a drawable; any other value leaves the layout's
        // default image.
        when (shareUser?.headPortrait) {
            "baby" -> findViewById<RoundImageView>(R.id.ri_pic).setImageResource(
                R.drawable.baby
            )
            "man" -> findViewById<RoundImageView>(R.id.ri_pic).setImageResource(
                R.drawable.man
            )
            "women" -> findViewById<RoundImageView>(R.id.ri_pic).setImageResource(
                R.drawable.women
            )
            else -> {
            }
        }
    }

    fun removeSelectedShares() {
        val beans = this.adapter?.selectedDevices
        // Example: type 2 with two devices selected sends the signed-in user's id; type 1, or type
        // 2 with nothing selected, sends the share user's id.
        val userId: String? = if (shareType == 2
            && beans != null && beans.isNotEmpty()
        ) {
            val user = UserSession.instance.currentUser
            user?.userId
        } else {
            this.shareUser!!.userId
        }
        // With no user id nothing is sent; otherwise each selected device's serial fills the
        // array, and requireNoNulls throws if any serial is null.
        if (userId != null) {
            val ids = arrayOfNulls<String>(beans!!.size)
            for (i in ids.indices) {
                ids[i] = beans[i]?.deviceSn
            }
            presenter?.deleteDevices(ids.requireNoNulls(), userId)
        }
    }

    override fun onSuccess(msg: String) {
    }

    override fun onError(error: String) = ToastUtils.showShort(error)

    override fun onSuccess() {
        // Deleted devices leave the backing list first, then the selection is cleared and the list
        // redrawn.
        devices.removeAll(this.adapter?.selectedDevices as Collection<DeviceBean>)
        this.adapter?.selectedDevices?.clear()
        this.adapter?.notifyDataSetChanged()
        // Posts true for share type 1 and false for any other type.
        EventBus.getDefault().post(ToggleState(shareType == 1))
        val button = this.findViewById<Button>(R.id.btn_ok)
        button.isEnabled = false
        if (devices.isEmpty())
            finish()
    }

    private fun initContentView() {
        setContentView(R.layout.activity_share_manage)
    }

    /**
     * Builds a dialog with an empty title, the delete confirmation text, cancel and ok labels and
     * a button colour; button one gets a DismissDialogListener and button clicks go to
     * ShareManagerConfirmListener.
     */
    private fun showConfirmDialog() {
        val dialog = DialogHelper(this)
            .createDialog(
                "",
                getString(
                    R.string.share_delete_confirm
                ),
                getString(
                    R.string.cancel
                ),
                getString(
                    R.string.ok
                ),
                ContextCompat.getColor(
                    this, R.color.color_008cff
                )
            )
        dialog.withBtnOneListener(DismissDialogListener())
        dialog.setOnButtonClickListener(ShareManagerConfirmListener(this))
        dialog.postShow()
    }
}
