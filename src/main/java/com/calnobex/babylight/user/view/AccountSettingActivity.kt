/*
 * Shows the signed-in user's nickname and avatar and lets them change nickname, password or
 * avatar, or log out. onCreate builds a NicknamePresenter, reads the current user from
 * UserSession, then inflates the layout, sets the title bar and wires clicks, in that order. The
 * nickname and logout dialogs hand their results to listener classes that receive this activity.
 * The presenter reports back through the StatusView methods: refresh redraws the user info,
 * onSuccess() finishes and opens LoginActivity, and onError shows a toast.
 */
package com.calnobex.babylight.user.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.session.UserSession
import app.device.DeviceManager
import app.config.util.LoginStateEvent
import app.user.listener.AccountLogoutListener
import app.user.listener.AccountNameListener
import app.user.listener.DialogHolderDismissListener
import app.user.listener.StatusView
import app.user.presenter.NicknamePresenter
import app.widget.InputDialog
import app.mqtt.MqttManager
import app.ui.AlertHelper
import app.dialog.DialogHelper
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.MyBaseActivity
import com.calnobex.framework.widgets.RoundImageView
import com.calnobex.smart.bean.User
import org.greenrobot.eventbus.EventBus

class AccountSettingActivity : MyBaseActivity(), View.OnClickListener, StatusView {

    /**
     * Created in onCreate and bound to the activity lifecycle; nicknamePresenter returns null if
     * called before onCreate.
     */
    private var presenter: NicknamePresenter? = null
    /**
     * Cached copy of UserSession.currentUser, read again only in onActivityResult, so refresh()
     * redraws from this copy.
     */
    private var user: User?=null

    fun nicknamePresenter(): NicknamePresenter? {
        return presenter
    }

    fun onViewReady() {
        findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_password).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_name).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_avatar).setOnClickListener(this)

    }

    fun initStatusBar() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_top_back, this)
        AlertHelper.setTitle(this, R.string.title_setting)

    }

    /**
     * The nickname text is set even when user is null. The avatar changes only for "man", "baby"
     * or "women"; an empty or any other value keeps the current image.
     */
    fun updateUserInfo(){
        var name=findViewById<TextView>(R.id.tv_name)
        name.text=user?.nickName
        if(user!=null){
            var headPortrait=user!!.headPortrait
            if(!TextUtils.isEmpty(headPortrait)){
                when(headPortrait){
                    "man"-> findViewById<RoundImageView>(R.id.ri_avatar).setImageResource(R.drawable.pic_man)
                    "baby"-> findViewById<RoundImageView>(R.id.ri_avatar).setImageResource(R.drawable.pic_baby)
                    "women"-> findViewById<RoundImageView>(R.id.ri_avatar).setImageResource(R.drawable.pic_women)
                }
            }
        }
    }


    /**
     * Steps run in a fixed order: the presenter call first, then the session is cleared and
     * announced before MQTT and devices are torn down, and LoginStateEvent is posted again last,
     * after all local state is gone.
     */
    fun logout(){
        presenter?.logout()
        UserSession.getInstance().clearSession()
        EventBus.getDefault().post(LoginStateEvent())
        MqttManager.getInstance().logout()
        DeviceManager.getInstance().clear()
        UserSession.getInstance().clearMessages()
        /***
         * 用户退出信息
         */
        EventBus.getDefault().post(LoginStateEvent())

    }

    fun initView() {
        // The layout must be set before updateUserInfo, or findViewById finds no views.
        setContentView(R.layout.activity_account_setting)
        updateUserInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = NicknamePresenter(this)
        presenter?.bindLifecycle(lifecycle)
        // Must run before initView, because updateUserInfo reads user.
        user= UserSession.getInstance().currentUser
        initView()
        initStatusBar()
        // Click wiring comes after setContentView, since it looks views up in the inflated layout.
        onViewReady()

    }

    fun showNicknameDialog() {
        var dialog =
            InputDialog(this, getString(R.string.empty_input_nickname))
        dialog.setListener(AccountNameListener(this))
        // The dialog opens prefilled with the cached nickname, which may be null.
        dialog.setInitialText(user?.nickName)
        dialog.show()
    }

    fun showConfirmDialog() {
        val holder = DialogHelper(this)
        val dialog = holder.createDialog(
            getString(R.string.hint_prompt), getString(R.string.hint_logout),
            getString(R.string.action_cancel), getString(R.string.action_ok)
        )
        dialog.withBtnThreeColor(ContextCompat.getColor(this, R.color.red_c))
        // Button one only dismisses; button two gives the dialog and this activity to
        // AccountLogoutListener.
        dialog.withBtnOneListener(DialogHolderDismissListener(dialog))
        dialog.withBtnTwoListener(AccountLogoutListener(this, dialog))
        dialog.postShow()

    }

    /**
     * finish() does not end this method, so LoginActivity is still started after it.
     */
    override fun onSuccess() {
        finish()
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }

    /**
     * Errors go through the same path as results: a non-empty message becomes a short toast, and
     * an empty one shows nothing.
     */
    override fun onError(error: String) = onSuccess(error)

    override fun onSuccess(result:String) {
        if(!TextUtils.isEmpty(result)) {
            ToastUtils.showShort(result)
        }
    }

    /**
     * Redraws from the cached user without reading the session again.
     */
    override fun refresh() {
        updateUserInfo()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // onViewReady registers no listener for iv_title_left; this activity is passed to
            // AlertHelper.setLeftIcon as the listener instead.
            R.id.iv_title_left -> {
                onBackPressed()
            }

            R.id.btn_ok -> {
                showConfirmDialog()
            }
            R.id.ll_password -> {
                startActivity(Intent(this, ResetPasswordActivity::class.java))
            }
            R.id.ll_name -> {
                showNicknameDialog()
            }

            R.id.ll_avatar->{
                // 1001 must match the request code checked in onActivityResult.
                val intent= Intent(this,UserHeadUpdateActivity::class.java)
                // request code for choosing a new avatar
                startActivityForResult(intent,1001)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled result, leaves the avatar unchanged.
        if(requestCode==1001&&resultCode==Activity.RESULT_OK){
            // Reading the user again keeps later refresh calls and the nickname dialog in step;
            // only the avatar is redrawn here, not the nickname.
            user= UserSession.getInstance().currentUser
            if(user!=null){
                var headPortrait=user!!.headPortrait
                if(!TextUtils.isEmpty(headPortrait)){
                    when(headPortrait){
                        "man"-> findViewById<RoundImageView>(R.id.ri_avatar).setImageResource(R.drawable.pic_man)
                        "baby"-> findViewById<RoundImageView>(R.id.ri_avatar).setImageResource(R.drawable.pic_baby)
                        "women"-> findViewById<RoundImageView>(R.id.ri_avatar).setImageResource(R.drawable.pic_women)
                    }
                }
            }
        }
    }
}
