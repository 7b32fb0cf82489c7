/*
 * Shows grouped device-sharing users on a two-tab screen, one tab for the shared list and one for
 * the accepted list. onCreate builds the layout and the presenter, binds the presenter to the
 * lifecycle, registers with EventBus and requests the shared list. Presenter results arrive in
 * showShareUsers or showSharedDevices, which rebuild sharedUsers or acceptedUsers and then call
 * showCurrentList. currentMode decides which cached list the adapter shows and which tab is styled
 * as selected. Tab clicks fetch a list only while its cache is empty, and ToggleState events
 * reload one list on request.
 */
package com.calnobex.babylight.user.view

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.AlertHelper
import app.ui.model.ToggleState
import app.ui.adapter2.ShareUserAdapter
import app.user.listener.SharedUserClickListener
import app.user.listener.ShareDeviceView
import app.user.presenter.DeviceListPresenter
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.MyBaseActivity
import com.calnobex.babylight.user.bean.DeviceBean
import com.calnobex.babylight.user.bean.ShareUserBean
import kotlinx.android.synthetic.main.activity_my_share.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MySharedActivity:MyBaseActivity(),View.OnClickListener, ShareDeviceView {
    var sharePresenter: DeviceListPresenter? = null
   var adapter:ShareUserAdapter?=null
    var sharedUsers = ArrayList<ShareUserBean>()//分享设备给别人的用户
    var acceptedUsers =ArrayList<ShareUserBean>()//别人给我分享的用户
    var displayedUsers = ArrayList<ShareUserBean>()//默认是展示分享设备给别人的用户
    var sharedMode = 0//拥有者模式
    val acceptedMode = 1//分享进来的用户
    /**
     * Starts at 0, the value of sharedMode, so the shared tab is the default.
     */
    var currentMode = sharedMode

    fun showCurrentList() {
       // displayedUsers is set to the same list object as sharedUsers or acceptedUsers, so the
       // adapter points at the live cache. Any mode other than 0 or 1 keeps the previous list.
       displayedUsers = if (currentMode == sharedMode){
           tv_shared.isSelected = true
           tv_accepted.isSelected = false
           tv_shared.typeface = Typeface.DEFAULT_BOLD
           tv_accepted.typeface =Typeface.DEFAULT
           adapter?.setOwner(true)
          sharedUsers
      }else if (currentMode == acceptedMode){
           tv_accepted.isSelected = true
           tv_shared.isSelected = false
           tv_accepted.typeface = Typeface.DEFAULT_BOLD
           tv_shared.typeface =Typeface.DEFAULT
          adapter?.setOwner(false)
          acceptedUsers
      }else  displayedUsers
        //根据设备数量判断是否显示暂无设备
        if(displayedUsers.size == 0){
            ll_no_device.visibility = View.VISIBLE
            rv_share.visibility = View.GONE
        }else{
            ll_no_device.visibility = View.GONE
            rv_share.visibility = View.VISIBLE
            adapter?.items = displayedUsers
            adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Empty or blank-free null-like messages are skipped, so nothing is shown for an empty error
     * text.
     */
    override fun onError(message: String) {
        if (!TextUtils.isEmpty(message))
            ToastUtils.showShort(message)
    }

    override fun onSuccess() {}

    override fun onSuccess(result: String) {}

    /**
     * Fetches the list for the accepted tab via loadSharedToMe.
     */
    fun loadAcceptedUsers(){
        sharePresenter?.loadSharedToMe()
    }

    /**
     * Fetches the list for the shared tab via loadSharedFromMe.
     */
    fun loadSharedUsers(){
        sharePresenter?.loadSharedFromMe()
    }

    override fun showShareUsers(list: List<DeviceBean>?) {
      // Groups device records by userId. For records with userIds A, B, A, the result is two
      // beans: A with two devices and B with one. The match uses ShareUserBean equality against a
      // fresh bean that holds only a userId.
      sharedUsers.clear()
        // A null list from the presenter throws here.
        list!!.forEach {
            val userBean = ShareUserBean()
            userBean.userId = it.userId
            if(sharedUsers.contains(userBean)){//如果包含，证明该邮箱下有多个设备
                val index = sharedUsers.indexOf(userBean)
                sharedUsers[index].beans.add(it)
            }else{//如果不包含，证明该邮箱下 只有一个设备,bean对应一个邮箱，一个邮箱下可能有多个设备
                userBean.userName = it.userName
                userBean.userId = it.userId
                userBean.userNick = it.nickName
                userBean.headPortrait = it.headPortrait
                userBean.beans.add(it)
                sharedUsers.add(userBean)
            }
        }

        // Runs whichever tab is current, so a result for the other tab refreshes the cache without
        // changing what is shown.
        showCurrentList()
    }

    override fun showSharedDevices(list: List<DeviceBean>?) {
        // Same grouping as showShareUsers, but it fills the cache for the accepted tab.
        acceptedUsers.clear()
        list!!.forEach{
            var userBean = ShareUserBean()
            userBean.userId = it.userId
            if(acceptedUsers.contains(userBean)){//如果包含，证明该邮箱下有多个设备
                var index = acceptedUsers.indexOf(userBean)
                acceptedUsers[index].beans.add(it)
            }else{//如果不包含，证明该邮箱下 只有一个设备,bean对应一个邮箱，一个邮箱下可能有多个设备
                userBean.userName = it.userName
                userBean.userId = it.userId
                userBean.userNick = it.nickName
                userBean.headPortrait = it.headPortrait
                userBean.beans.add(it)
                acceptedUsers.add(userBean)
            }
        }
        showCurrentList()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_shared->{
                //点击已共享中了点击默认选中的部分直接return
                    if(currentMode == sharedMode){
                        return
                    }else{
                        currentMode = sharedMode
                        // An empty cache triggers a fetch and shows the placeholder. Tab
                        // highlighting and typefaces only switch when the result reaches
                        // showCurrentList.
                        if(sharedUsers.size == 0){
                            loadSharedUsers()
                            ll_no_device.visibility = View.VISIBLE
                            rv_share.visibility = View.GONE
                        }else{
                            showCurrentList()
                        }

                    }
            }
            R.id.tv_accepted->{
                //点击接收中默认选中的部分直接return
                if(currentMode == acceptedMode){
                    return
                }else{
                    currentMode = acceptedMode
                    // Mirrors the shared-tab branch for the accepted list.
                    if(acceptedUsers.size == 0){
                        loadAcceptedUsers()
                        ll_no_device.visibility = View.VISIBLE
                        rv_share.visibility = View.GONE
                    }else{
                        showCurrentList()
                    }

                }

            }
            R.id.iv_title_left->{
                //返回键
               onBackPressed()

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharePresenter = DeviceListPresenter(this)
        sharePresenter?.bindLifecycle(lifecycle)
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // setContentView must run first because the later init steps read views from
        // activity_my_share.
        initLayout()
        initTitleBar()
        initRecyclerView()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        tv_accepted.setOnClickListener(this)
        tv_shared.setOnClickListener(this)
    }
    /**
     * Created at construction time, before onCreate runs.
     */
    var itemClickListener =
        SharedUserClickListener(this)

    private fun initRecyclerView() {
        rv_share.layoutManager = LinearLayoutManager(this)
        adapter =
            ShareUserAdapter(this)
        // sharedUsers is passed as the list object itself, so later in-place refills are visible
        // to the adapter.
        adapter?.items = sharedUsers
        adapter?.setOnItemClickListener(itemClickListener)
        rv_share.adapter = adapter
        // Only the selected flag is set here. The bold typeface is applied when showCurrentList
        // runs after the first result.
        tv_shared.isSelected = true
        loadSharedUsers()
    }

    private fun initTitleBar() {
        AlertHelper.setLeftIcon(this, R.mipmap.cancel, this)
        AlertHelper.setTitle(this, R.string.shared)
    }

    private fun initLayout() {
        setContentView(R.layout.activity_my_share)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters to balance the registration in onCreate, so no events reach a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ToggleState) {
        // isEnabled true reloads the shared list and false reloads the accepted list, whatever tab
        // is current.
        if (event.isEnabled)
            loadSharedUsers()
        else
            loadAcceptedUsers()
    }
}
