package app.device.list

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseFragment
import app.session.UserSession
import app.ui.event.MessageEvent
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.AboutActivity
import com.calnobex.babylight.home.view.AppSettingActivity
import com.calnobex.babylight.home.view.HelpActivity
import com.calnobex.babylight.home.view.MyMessageActivity
import com.calnobex.babylight.user.view.AccountSettingActivity
import com.calnobex.babylight.user.view.LoginActivity
import com.calnobex.babylight.user.view.MySharedActivity
import com.calnobex.framework.widgets.RoundImageView
import com.calnobex.smart.bean.User
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Tab for the signed-in user: shows profile and unread count, and routes taps to the screens
 * behind it. The cached user decides which taps need login.
 */
class MineFragment : BaseFragment(), View.OnClickListener {
    var user: User? = null

    /**
     * 绑定点击监听器
     */
    fun bindClickListeners() {
        // Needs the view to exist, so it is called only from onViewCreated; requireView() throws
        // before that.
        requireView().findViewById<LinearLayout>(R.id.my_shared_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.my_help_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.my_person_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.my_message_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.my_setting_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.my_about_ll).setOnClickListener(this)
    }

    /**
     * 刷新消息角标
     */
    public fun refreshMessageDot() {
        // Read before the view check, so it runs even while the view is gone, as when an event
        // arrives after onDestroyView.
        val unreadCount = UserSession.instance.unreadCount
        if (view?.findViewById<TextView>(R.id.my_message_dot_tv) != null) {
            if (unreadCount > 0) {
                var unreadCountText = unreadCount.toString()
                // Caps the badge text so it stays short: 5 shows "5", 150 shows "99+".
                if (unreadCount > 99) {
                    unreadCountText = "99+"
                }
                view?.findViewById<TextView>(R.id.my_message_dot_tv)?.setText(unreadCountText)
                view?.findViewById<TextView>(R.id.my_message_dot_tv)?.setVisibility(View.VISIBLE)
            } else {
                // Zero or a negative count hides the badge entirely rather than showing "0".
                view?.findViewById<TextView>(R.id.my_message_dot_tv)?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * 刷新用户信息
     */
    public fun refreshUserInfo() {
        // Cached here because onClick reads this field to decide whether login is required.
        user = UserSession.instance.currentUser
        // Both labels must exist; before onCreateView or after onDestroyView nothing is written.
        if (view?.findViewById<TextView>(R.id.tv_user_nick) != null && view?.findViewById<TextView>(
                R.id.tv_user_email
            ) != null
        ) {
            if (user != null) {
                view?.findViewById<TextView>(R.id.tv_user_nick)?.setText(user?.nickName)
                view?.findViewById<TextView>(R.id.tv_user_email)?.setText(user?.userAccount)
            } else {
                // logged-out nickname text
                view?.findViewById<TextView>(R.id.tv_user_nick)
                    ?.setText(getString(R.string.pc_set_login))
                // login prompt text
                view?.findViewById<TextView>(R.id.tv_user_email)
                    ?.setText(getString(R.string.pc_set_more))
            }
        }
        // Runs on every resume, so the badge is also refreshed when returning from the message
        // screen.
        refreshMessageDot()
        if (view?.findViewById<RoundImageView>(R.id.my_picture) != null) {
            // default avatar
            view?.findViewById<RoundImageView>(R.id.my_picture)?.setImageResource(R.drawable.pic_baby)
            user?.headPortrait?.let {
                if (!TextUtils.isEmpty(it)) {
                    when(it){
                        "baby" -> {
                            view?.findViewById<RoundImageView>(R.id.my_picture)?.setImageResource(R.drawable.pic_baby)
                        }
                        "man" -> {
                            view?.findViewById<RoundImageView>(R.id.my_picture)?.setImageResource(R.drawable.pic_man)
                        }
                        "women" -> {
                            view?.findViewById<RoundImageView>(R.id.my_picture)?.setImageResource(R.drawable.pic_women)
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击事件处理
     */
    override fun onClick(view: View?) {
        // Uses the cached user, which is only as fresh as the last onResume.
        when (view?.id) {
            R.id.my_shared_ll -> {
                // Shared devices and messages need an account, so a logged-out tap only shows a
                // toast.
                if (user == null) {
                    // login prompt text
                    ToastUtils.showShort(R.string.pc_set_more)
                    return
                }
                startActivity(Intent(activity, MySharedActivity::class.java))
            }

            R.id.my_help_ll -> startActivity(Intent(activity, HelpActivity::class.java))
            // The same row opens account settings or login depending on whether a user is cached.
            R.id.my_person_ll -> {
                if (user != null) {
                    startActivity(Intent(activity, AccountSettingActivity::class.java))
                } else {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }
            }

            R.id.my_message_ll -> {
                if (user == null) {
                    // login prompt text
                    ToastUtils.showShort(R.string.pc_set_more)
                    return
                }
                startActivity(Intent(activity, MyMessageActivity::class.java))
            }

            R.id.my_setting_ll -> startActivity(Intent(activity, AppSettingActivity::class.java))
            R.id.my_about_ll -> startActivity(Intent(activity, AboutActivity::class.java))
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered here and unregistered in onDestroy, so the subscription outlives the view;
        // refreshMessageDot copes with that through its null checks. A recreated view finds it
        // registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 消息事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: MessageEvent) {
        // Delivered on the main thread, so the badge can be touched directly.
        refreshMessageDot()
    }

    override fun onResume() {
        super.onResume()
        refreshUserInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
