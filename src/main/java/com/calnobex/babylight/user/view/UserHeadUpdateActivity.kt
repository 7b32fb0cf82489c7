/*
 * Lets the user pick one of three preset avatars and save the choice through AvatarPresenter.
 * onCreate creates the presenter and reads the current user. It then sets the layout, highlighting
 * the avatar named by headPortrait, sets up the title bar and registers this activity for clicks.
 * Clicking an avatar highlights it, clears the other two and records it in selectedHead. OK maps
 * that view to "man", "women" or "baby" and calls updateAvatar. A successful update returns
 * RESULT_OK and finishes, while the message and error callbacks do nothing.
 */
package com.calnobex.babylight.user.view

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.session.UserSession
import app.base.TextCallback
import app.ui.AlertHelper
import app.user.presenter.AvatarPresenter
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.MyBaseActivity
import com.calnobex.framework.widgets.RoundImageView
import com.calnobex.smart.bean.User

class UserHeadUpdateActivity : MyBaseActivity(), View.OnClickListener, TextCallback {

    private var user: User? = null
    /**
     * The avatar view last clicked; it stays null until a click or setSelecthead, even when
     * updateHeadSelection has highlighted the stored avatar.
     */
    private var selectedHead: View? = null

    private var presenter: AvatarPresenter? = null

    /** 当前选中头像对应的标识 */
    private val selectedAvatarId: String
        get() = when (selectedHead?.id) {
            // Maps the selected view's id to the identifier sent to the presenter; a null or any
            // other id gives an empty string, which the OK handler skips.
            R.id.riv_man -> "man"
            R.id.riv_women -> "women"
            R.id.riv_baby -> "baby"
            else -> {
                ""
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = AvatarPresenter(this)
        presenter?.bindLifecycle(lifecycle)
        user = UserSession.instance.currentUser
        initContentView()
        initTitleBar()
        onViewReady()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_title_left -> onBackPressed()
            R.id.btn_ok -> {
                // With no new pick, OK simply goes back, leaving the stored avatar unchanged.
                if (selectedHead == null) {
                    onBackPressed()
                    return
                }
                val avatarId = selectedAvatarId
                // An empty identifier sends nothing and keeps the screen open.
                if (!TextUtils.isEmpty(avatarId)) {
                    presenter?.updateAvatar(avatarId)
                }

            }
            R.id.riv_man -> {
                // Clicking the avatar that is already selected changes nothing.
                if (selectedHead == v) {
                    return
                }
                // Setting all three flags leaves exactly one avatar highlighted, including
                // replacing one highlighted by updateHeadSelection.
                findViewById<RoundImageView>(R.id.riv_man).isSelected = true
                findViewById<RoundImageView>(R.id.riv_women).isSelected = false
                findViewById<RoundImageView>(R.id.riv_baby).isSelected = false
                selectedHead = v
            }
            R.id.riv_women -> {
                if (selectedHead == v) {
                    return
                }
                findViewById<RoundImageView>(R.id.riv_man).isSelected = false
                findViewById<RoundImageView>(R.id.riv_baby).isSelected = false
                findViewById<RoundImageView>(R.id.riv_women).isSelected = true
                selectedHead = v
            }
            R.id.riv_baby -> {
                if (selectedHead == v) {
                    return
                }
                findViewById<RoundImageView>(R.id.riv_baby).isSelected = true
                findViewById<RoundImageView>(R.id.riv_man).isSelected = false
                findViewById<RoundImageView>(R.id.riv_women).isSelected = false
                selectedHead = v
            }
            else -> {
            }
        }
    }

    private fun onViewReady() {
        findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
        findViewById<RoundImageView>(R.id.riv_man).setOnClickListener(this)
        findViewById<RoundImageView>(R.id.riv_women).setOnClickListener(this)
        findViewById<RoundImageView>(R.id.riv_baby).setOnClickListener(this)
    }

    private fun initTitleBar() {
        AlertHelper.setLeftIcon(this, R.drawable.ic_back, this)
        AlertHelper.setTitle(this, R.string.modify_avatar)
    }

    private fun updateHeadSelection() {
        // Highlights only the avatar matching headPortrait; an unknown value or null user
        // highlights none.
        if (user != null && user?.headPortrait != null) {
            when (user?.headPortrait) {
                "man" -> findViewById<ImageView>(R.id.riv_man).isSelected = true
                "women" -> findViewById<ImageView>(R.id.riv_women).isSelected = true
                "baby" -> findViewById<ImageView>(R.id.riv_baby).isSelected = true
                else -> {
                }
            }
        }
    }

    private fun initContentView() {
        setContentView(R.layout.activity_head)
        // Runs right after setContentView because it looks up the avatar views.
        updateHeadSelection()
    }

    /**
     * Records the selection without changing any highlight flags.
     */
    fun setSelecthead(view: View) {
        selectedHead = view
    }

    override fun onSuccess(msg: String) {}

    override fun onError(error: String) {}

    override fun onSuccess() {
        // RESULT_OK tells the calling screen that the avatar was updated.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
