/*
 * Shows the cached messages in a scrolling list opened at the index passed in the "position"
 * extra. Pull-to-refresh is turned off and only load-more is wired. onCreate creates and binds the
 * presenter and reads the extra before it inflates the layout and builds the list. When the
 * session cache is empty, the list is fetched from the start instead, and results come back
 * through showMessages, which rereads the session cache.
 */
package com.calnobex.babylight.home.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.AlertHelper
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.smart.bean.MessageBean
import app.account.net.NotifyPresenter
import app.device.list.MessageView
import app.session.UserSession
import app.ui.adapter.MessageAdapter
import app.ui.listener.MessageDetailLoadMoreListener
import kotlinx.android.synthetic.main.activity_mymessage_detail.*

class MyMessageDetailActivity : MyBaseActivity(), View.OnClickListener,MessageView {


    // Set from the intent in onCreate with a default of 0, so it is not null by the time the list
    // scrolls.
    private var position : Int? = 0
    var presenter : NotifyPresenter? =null

    private var adapter :MessageAdapter? = null


    // This builds the list and scrolls, so it runs after setContentView and
    // after position is read.
    fun setupMessageList() {
        setupRefresh()
        val layoutManager = LinearLayoutManager(this)
        rv_message.layoutManager = layoutManager
        adapter = MessageAdapter(this)
        rv_message.adapter = adapter
        val messages = UserSession.instance.messages
        if (messages == null || messages.isEmpty()) {
            presenter?.loadMessagesFrom("")
        } else {
            adapter?.items = messages
            adapter?.notifyDataSetChanged()
            // Only this cached path scrolls; showMessages does not, so a list filled through a
            // fetch is not moved to position.
            rv_message.layoutManager!!.scrollToPosition(position!!)
        }
    }

    fun initToolbar() {

        AlertHelper.setBarBackground(this, R.drawable.bg_blue, this)
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
        AlertHelper.setTitle(this, R.string.message_center)

    }

    fun setupContentView() {
        setContentView(R.layout.activity_mymessage_detail)
    }

    fun setupRefresh() {
        layout_swipe_refresh.setEnableRefresh(false)
        layout_swipe_refresh.setOnLoadMoreListener(MessageDetailLoadMoreListener(this))
    }

    override fun showMessages(msgs: List<MessageBean>) {
        layout_swipe_refresh.isLoadMore =false
        val messages = UserSession.instance.messages
        // With an empty cache nothing changes, apart from the load-more indicator cleared above.
        if (messages == null||messages.isEmpty()) {
        } else {
            // A returned batch of fewer than 50 items turns on the adapter's end marker: a batch
            // of 30 sets it, and a batch of exactly 50 clears it.
            adapter?.isShowEnd = (msgs!=null&&msgs.size<50)
            adapter?.items = messages.toList()
            adapter?.notifyDataSetChanged()
        }

    }

    fun onComplete() {
    }

    override fun onSuccess() {
    }

    // A result string goes through onError: it is toasted if non-empty, and load-more is stopped.
    override fun onSuccess(result: String) = onError(result)

    override fun showMessage(message: String) {
    }

    override fun showEmptyState() {
    }

    override fun refreshData() {
    }

    override fun onStatusChanged(type: Int) {
    }

    override fun onError(errorMsg: String) {
        if(!TextUtils.isEmpty(errorMsg))
            ToastUtils.showShort(errorMsg)
        layout_swipe_refresh.isLoadMore = false
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.iv_title_left -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = NotifyPresenter(this)
        // Read before setupMessageList, which scrolls to this value.
        position = intent.getIntExtra("position",0)
        presenter?.bindLifecycle(lifecycle)
        setupContentView()
        initToolbar()
        setupMessageList()
    }

}
