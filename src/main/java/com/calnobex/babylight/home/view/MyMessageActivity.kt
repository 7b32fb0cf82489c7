/*
 * Shows the message center list from the messages cached in UserSession. It fetches from the
 * presenter only when that cache is null or empty. onCreate creates and binds NotifyPresenter
 * before it inflates the layout and calls onViewReady, so the presenter calls made there have a
 * target. Presenter results come back through the MessageView callbacks, which reread UserSession
 * rather than the list passed in, then update the adapter, the empty view and the popup's options.
 * The popup is built on the first tap of the right title icon, and its two options are re-enabled
 * from the adapter's item count and the session's unread count.
 */
package com.calnobex.babylight.home.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.AlertHelper
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.smart.bean.MessageBean
import app.account.net.NotifyPresenter
import app.device.list.MessageView
import app.session.UserSession
import app.ui.adapter.MessageListAdapter
import app.ui.listener.MessageItemClickListener
import app.ui.listener.MessageLoadMoreListener
import app.ui.listener.MessageRefreshListener
import app.ui.listener.MyMessageListener
import app.ui.popup.MessagePopup
import kotlinx.android.synthetic.main.activity_mymessage.*

class MyMessageActivity : MyBaseActivity(), View.OnClickListener,MessageView {


    // Filled only by refreshData, from the adapter's current items.
    var messages : List<MessageBean>? = null
    var presenter : NotifyPresenter? =null
    // Created lazily by showPopup; while it is null, the enable updates in showMessages,
    // showEmptyState and refreshData do nothing.
    private var popupWindow : MessagePopup? = null
    var adapter :MessageListAdapter? = null

    private val onItemClickListener = MessageItemClickListener(this)

    private val popupListener = MyMessageListener(this)

    fun onViewReady() {
        setupRefresh()
        rv_message.layoutManager = LinearLayoutManager(this)
        adapter = MessageListAdapter(this)
        rv_message.adapter = adapter
        adapter?.setOnItemClickListener(onItemClickListener)

        val itemDecoration = DividerItemDecoration(this,DividerItemDecoration.VERTICAL)
        // getDrawable returns a nullable value, so a missing divider resource stops setup with an
        // exception instead of silently adding no divider.
        val drawable = getDrawable(R.drawable.main_divider_h) ?: throw NullPointerException()
        itemDecoration.setDrawable(drawable)
        rv_message.addItemDecoration(itemDecoration)
        val messages = UserSession.instance.messages
        // An empty cache is treated the same as no cache: both trigger a fetch from the start with
        // an empty argument, and the empty view is left as it is until a callback sets it.
        if (messages == null || messages.isEmpty()) {
            presenter?.loadMessagesFrom("")
        } else {
            ll_message_empty.visibility = View.GONE
            adapter?.items = messages
            adapter?.notifyDataSetChanged()
        }
        // The push setting is requested on every open, whether or not the message cache was empty.
        presenter?.loadPushSetting()

    }

    fun setupViews() {
        AlertHelper.setBarBackground(this, R.drawable.bg_blue, this)
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
        AlertHelper.setTitle(this, R.string.message_center)
        AlertHelper.setRightIcon(this, R.drawable.baby_more, this)
    }

    fun setupContentView() {
        setContentView(R.layout.activity_mymessage)
    }

    fun setupRefresh() {
        layout_swipe_refresh.setOnRefreshListener(MessageRefreshListener(this))
        layout_swipe_refresh.setOnLoadMoreListener(MessageLoadMoreListener(this))
        ll_message_tip.setOnClickListener(this)
    }

    // The msgs argument is not read; the list shown is a copy of the session cache, so the
    // presenter must update that cache before calling here. Both swipe indicators are cleared
    // first, so they stop on every result, empty or not.
    override fun showMessages(msgs: List<MessageBean>) {
        layout_swipe_refresh.isRefreshing = false
        layout_swipe_refresh.isLoadMore = false
        val messages = UserSession.instance.messages
        if (messages == null || messages.isEmpty()) {
            ll_message_empty.visibility = View.VISIBLE
        } else {
            ll_message_empty.visibility = View.GONE
            adapter?.items = messages.toList()
            adapter?.notifyDataSetChanged()
            if (adapter != null) {
                // The clear option is enabled only when the list holds at least one item.
                popupWindow?.setEmptyEnabled(adapter!!.itemCount>0)
            }
            popupWindow?.setReadEnabled(UserSession.instance.unreadCount>0)
        }
    }

    fun onComplete() {
    }

    override fun onSuccess() {
    }

    // A result string is handled like an error: it is shown as a toast when non-empty, and both
    // swipe indicators are stopped.
    override fun onSuccess(result: String) = onError(result)

    override fun showMessage(message: String) {
        ToastUtils.showShort(message)
    }

    // Shows whatever the session cache now holds, which may be null, and disables the clear
    // option.
    override fun showEmptyState() {
        adapter?.items = UserSession.instance.messages
        adapter?.notifyDataSetChanged()
        popupWindow?.setEmptyEnabled(false)
        ll_message_empty.visibility = View.VISIBLE
    }

    // Marks every listed message read in memory by setting noticeStatus to 1. The mark-read option
    // is disabled first, even when the list turns out to be empty.
    override fun refreshData() {
        messages = adapter?.items
        popupWindow?.setReadEnabled(false)
        if (messages == null||messages!!.isEmpty()){
            return
        }
        for(mg in messages!!){
            mg.noticeStatus = 1
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onStatusChanged(type: Int) {
        // Type 1 hides the notification tip; any other value shows it.
        if(type == 1){
            ll_message_tip.visibility =View.GONE
        }else{
            ll_message_tip.visibility =View.VISIBLE
        }
    }

    override fun onError(errorMsg: String) {
        if(!TextUtils.isEmpty(errorMsg))
            ToastUtils.showShort(errorMsg)
        layout_swipe_refresh.isRefreshing = false
        layout_swipe_refresh.isLoadMore = false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title_left -> onBackPressed()
            R.id.iv_title_right -> showPopup(v)
            R.id.ll_message_tip->{
                // Tapping the tip asks the presenter to set the push switch to 1; the tip is
                // hidden only when onStatusChanged later receives 1.
                presenter?.setPushSwitch(1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = NotifyPresenter(this)
        presenter?.bindLifecycle(lifecycle)
        setupContentView()
        setupViews()
        onViewReady()

    }

    private fun showPopup(parent: View?) {
        if(popupWindow==null){
            popupWindow = MessagePopup(this, popupListener)
        }
        // Integer division runs before the multiply, so a 1080-pixel-wide screen gives 1080 / 9 *
        // 4 = 480. A 1920-pixel-tall screen gives a height of 240.
        popupWindow?.width = ScreenUtils.getScreenWidth() / 9 * 4
        popupWindow?.height = ScreenUtils.getScreenHeight() / 8
        if (adapter != null) {
            popupWindow?.setEmptyEnabled(adapter!!.itemCount>0)
        }
        popupWindow?.setReadEnabled(UserSession.instance.unreadCount>0)
        popupWindow?.showAsDropDown(parent,0,0,5)
    }
}
