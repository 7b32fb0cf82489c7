/*
 * Shows either a login prompt or the signed-in user's devices in a swipe-to-refresh list, and
 * keeps that list in step with EventBus events. onViewCreated must run first: it creates the
 * HomePresenter, registers on the bus and picks a layout. The presenter answers through the
 * DeviceListView callbacks showDevices and showLoadError, and the device layout's setup creates
 * the adapter that later handlers use. A deletion notice that arrives while the fragment is paused
 * is held in pendingDevice and pendingDeleteNotice until onResume shows it.
 */
package app.device.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.net.HomePresenter
import app.base.App
import app.base.BaseFragment
import app.bean.wrapper.ProgramHolder
import app.bean.wrapper.PushTokenEvent
import app.bean.wrapper.RefreshEvent
import app.bean.wrapper.TokenRefreshEvent
import app.config.util.DeviceStateEvent
import app.config.util.LoginStateEvent
import app.device.BabyLightDevice
import app.device.DeviceChangedListener
import app.device.DeviceManager
import app.ui.AlertHelper
import app.dialog.DialogHelper
import app.dialog.MessageDialog
import app.network.ToggleState
import app.session.UserSession
import app.ui.adapter.DeviceListAdapter
import com.blankj.utilcode.util.ToastUtils
import com.google.firebase.iid.FirebaseInstanceId
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.AddDeviceActivity
import com.calnobex.babylight.user.view.LoginActivity
import kotlinx.android.synthetic.main.fragment_device_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A simple [Fragment] subclass.
 */
class DeviceListFragment : BaseFragment(), View.OnClickListener, DeviceListView, DeviceChangedListener {



    /**
     * Stays null until showDevices runs, and the ProgramHolder handler does nothing while it is
     * null. It is filled from DeviceManager, not from the presenter's argument.
     */
    var devices : MutableList<BabyLightDevice>? = null
    /**
     * Assigned only in setupRecyclerView, so the device layout must be set up before showDevices
     * or any ProgramHolder handling uses it.
     */
    lateinit var adapter : DeviceListAdapter
    var presenter : HomePresenter? = null
    /**
     * True between onResume and onPause; decides whether a deletion notice is shown now or
     * deferred.
     */
    private var resumed = false
    /**
     * Holds the device for a deletion notice that arrived while paused, together with the flag
     * below.
     */
    private var pendingDevice : BabyLightDevice? = null
    private var pendingDeleteNotice = false
    private var itemClickListener = DeviceItemClickListener(this)
    /**
     * A single deletion-notice dialog that is created once and then reused; DismissDialogListener
     * reads this field to close it.
     */
    var dialog : MessageDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_device_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view exists here, so the fragment is attached and context is non-null.
        presenter = HomePresenter(this, context!!)
        presenter?.bindLifecycle(lifecycle)
        // EventBus throws if a subscriber registers twice, so registration is skipped when it is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setupToolbarAction()
        bindClickListeners()
        updateContent()
    }

    override fun onDeviceChanged(device: BabyLightDevice?) {
        notifyDeviceAt(device!!)
    }

    override fun onDeviceRemoved(device: BabyLightDevice) {
        notifyDeviceAt(device)
    }
    /**
     * Posts the row update to the UI thread because device callbacks may arrive on other threads.
     * If devices is null, or the fragment has no activity, nothing happens.
     */
    private fun notifyDeviceAt(device: BabyLightDevice) {
        devices?.indexOf(device)?.let {
            activity?.runOnUiThread(NotifyItemRunnable(this, it))
        }
    }
    override fun showLoadError(message: String?) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message)
        }
        layout_swipe_refresh.isRefreshing = false
        // An empty or null list shows the empty state and the add button, even after a failed
        // load.
        if (devices.isNullOrEmpty()) {
            ll_no_device.visibility = View.VISIBLE
            bt_add_device.visibility = View.VISIBLE
        } else {
            ll_no_device.visibility = View.GONE
            bt_add_device.visibility = View.GONE
        }
    }

    override fun showDevices(data: MutableList<BabyLightDevice>?) {
        layout_swipe_refresh.isRefreshing = false
        // The list comes from DeviceManager. The data argument is used only to attach power
        // listeners, and it is still dereferenced with !! when the manager's list is non-empty.
        devices = DeviceManager.getInstance().mDevices
        if (devices.isNullOrEmpty()) {
            ll_no_device!!.visibility = View.VISIBLE
            bt_add_device!!.visibility = View.VISIBLE
        } else {
            adapter.items = this.devices
            ll_no_device.visibility = View.GONE
            bt_add_device.visibility = View.GONE
            for (device in data!!) {
                device.setPowerChangeListener(this)
            }
        }
        // Called in both branches, so rows from an earlier non-empty list are cleared when the
        // list becomes empty.
        adapter.notifyDataSetChanged()
    }

    private fun bindClickListeners() {
        bt_login.setOnClickListener(this)
        bt_add_device.setOnClickListener(this)
    }

    private fun updateContent() {
        if (UserSession.getInstance().isLoggedIn()) {
            showDeviceContent()
        } else {
            showLoginPrompt()
        }
    }

    private fun showDeviceContent() {
        showDeviceList()
        refreshIfLoggedIn()
        registerPushToken()
    }

    private fun setupToolbarAction() {
        AlertHelper.setRightIcon(activity as Activity, R.drawable.ic_add, AddDeviceClickListener(this))
    }

    /**
     * Also runs from a background event thread, so it checks the login state itself instead of
     * relying on updateContent.
     */
    private fun refreshIfLoggedIn() {
        if (UserSession.getInstance().isLoggedIn()) {
            presenter?.loadUnreadCount()
        }
    }

    private fun showLoginPrompt() {
        AlertHelper.setTitle(activity as Activity, R.string.all_login)
        ll_login.visibility = View.VISIBLE
        ll_no_device.visibility = View.GONE
        bt_add_device.visibility = View.GONE
        layout_swipe_refresh.visibility = View.GONE
    }

    private fun showDeviceList() {
        AlertHelper.setTitle(activity as Activity, R.string.device_my_devices)
        ll_login.visibility = View.GONE
        ll_no_device.visibility = View.GONE
        bt_add_device.visibility = View.GONE
        layout_swipe_refresh.visibility = View.VISIBLE
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView_devices!!.layoutManager = LinearLayoutManager(context)
        adapter = DeviceListAdapter(context)
        recyclerView_devices!!.adapter = adapter
        adapter.setOnItemClickListener(itemClickListener)
        // The spinner is turned on before loading starts; showDevices and showLoadError turn it
        // off.
        layout_swipe_refresh.isRefreshing = true
        loadDevices()
        layout_swipe_refresh.setOnRefreshListener(RefreshListener(this))
    }

    /**
     * The listener is given this fragment and is attached to the async instance-id task.
     */
    private fun registerPushToken() {
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(TokenCompleteListener(this))
    }

    fun loadDevices() {
        presenter?.loadDeviceList()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.bt_login -> {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
            R.id.bt_add_device -> {
                startActivity(Intent(activity, AddDeviceActivity::class.java))
            }
        }
    }

    /**
     * Message Events
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginStateEvent) {
        // ll_login is null once the view is gone, so the login prompt and the device list are only
        // drawn while views exist.
        if (ll_login != null && !UserSession.getInstance().isLoggedIn()) {
            showLoginPrompt()
        } else  if (ll_login != null && UserSession.getInstance().isLoggedIn()) {
            showDeviceContent()
        }
    }

    /**
     * Message Events
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ToggleState) {
        // Shows ll_tip while the toggle is disabled and hides it while enabled; the safe calls
        // leave nothing to do if the view is gone.
        if (event.isEnabled) {
            ll_tip?.visibility = View.GONE
        } else {
            ll_tip?.visibility = View.VISIBLE
        }
    }

    /**
     * The subscription lasts until the fragment itself is destroyed, past the end of its view, so
     * handlers can run while views are null.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ProgramHolder) {
        if (devices == null) return
        // 1003 reloads the list. 1002 and 1006 remove the device here and from DeviceManager, and
        // 1006 also raises a deletion notice. 1001 copies the new name into the matching entry.
        when (event.type) {
            1003 -> {
                loadDevices()
            }
            1002, 1006 -> {
                if (devices!!.contains(event.device)) {
                    devices?.remove(event.device)
                    DeviceManager.getInstance().removeDevice(event.device)
                    adapter.notifyDataSetChanged()
                    if (devices.isNullOrEmpty()) {
                        ll_no_device!!.visibility = View.VISIBLE
                        bt_add_device!!.visibility = View.VISIBLE
                    }
                }
                // When paused, only the latest device is kept, so a second 1006 event before
                // onResume replaces the first.
                if (event.type == 1006 && event.device != null) {
                    if (resumed) {
                        showDeviceDeletedNotice(event.device!!)
                        pendingDeleteNotice = false
                    } else {
                        pendingDevice = event.device!!
                        pendingDeleteNotice = true
                    }

                }
            }
            1001 -> {
                if (devices!!.contains(event.device)) {
                    val index = devices!!.indexOf(event.device)
                    // Only the name is copied onto the stored device; the rest of that object is
                    // left as it was.
                    devices!![index].deviceName = event.device?.deviceName
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // The device reference is cleared here. The flag is cleared only inside
        // showDeviceDeletedNotice, once it decides to show the notice.
        if (pendingDevice != null && pendingDeleteNotice) {
            showDeviceDeletedNotice(pendingDevice)
            pendingDevice = null

        }
    }

    private fun showDeviceDeletedNotice(device: BabyLightDevice?) {
        // No notice is shown when the device belongs to the current user. For example, a device
        // with userId "a" seen by user "b" shows a notice, while user "a" sees none.
        if (context != null && device?.userId != UserSession.getInstance().currentUser?.userId) {
            pendingDeleteNotice = false
            val message = device?.getDeviceName() + " had been delete by " + device?.userName
            // The dialog and its button are set up once; later calls only replace the message.
            if (dialog == null) {
                val builder = DialogHelper(context!!)
                dialog = builder.createDialog("", message, getString(R.string.sure))
                dialog?.withBtnOneColor(ContextCompat.getColor(context!!, R.color.textColorPrimary_light))
                dialog?.withBtnOneListener(DismissDialogListener(this))
            }
            dialog?.withMessage(message)
            // postShow is skipped while the dialog is visible, so two events never stack two
            // dialogs.
            if (dialog != null && !dialog!!.isShowing) {
                dialog?.postShow()
            }
        }
    }

    override fun onSuccess() {

    }

    override fun onSuccess(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg)
        }
    }

    override fun onError(msg: String) {
        showDialogMessage(msg)
    }

    /**
     * Unlike the deletion notice, this builds a new dialog on each call; its button sends the user
     * to login.
     */
    private fun showDialogMessage(msg: String?) {
        val builder = DialogHelper(context!!)
        val dialog = builder.createDialog("", msg, getString(R.string.sure))

        dialog.withBtnOneColor(ContextCompat.getColor(context!!, R.color.red))
        dialog.withBtnOneListener(LoginRedirectListener(this, dialog))
        dialog.postShow()
    }

    /**
     * With BACKGROUND mode, a post from the main thread is handled on EventBus's background
     * thread, and a post from any other thread is handled on that thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMessageEvent(event: TokenRefreshEvent) {
        presenter?.refreshToken()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMessageEvent(event: RefreshEvent) {
        refreshIfLoggedIn()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMessageEvent(event: PushTokenEvent) {
        if (UserSession.getInstance().isLoggedIn()) {
            // The stored token is read at event time and is reported only when it exists and the
            // user is logged in.
            val pushToken = App.getInstance()?.sharedPreference?.getString("share_str_push_token")
            if (pushToken != null) {
                presenter?.reportPushToken(pushToken)
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMessageEvent(holder: DeviceStateEvent) {
        // When the state is disabled, cached models are cleared before reloading so that stale
        // entries are not shown.
        if (!holder.isEnabled) {
            DeviceManager.getInstance().clearModels()
            loadDevices()
        }
    }
}
