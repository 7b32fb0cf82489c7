/*
 * Collects a feedback message and gallery images, then passes both with device details to the
 * presenter and waits for a callback. Picked image Uris live in one ordered list. Every add or
 * delete changes that list first and then calls refreshImageViews, which shows one slot per entry
 * and loads thumbnails by index. Submitting shows a non-cancelable loading dialog and posts a
 * 40-second timeout task. Every presenter callback closes the dialog and cancels that task, and
 * onDestroy cancels it too. Leaving with typed text or picked images goes through a confirm dialog
 * instead of closing at once.
 */
package com.calnobex.babylight.home.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.device2.DeviceInfo
import app.device2.ImageLoader
import app.ui.AlertHelper
import app.dialog.DialogHelper
import app.dialog.LoadingDialog
import app.dialog.MessageDialog
import app.ui.listener.BaseView
import app.ui.listener.DismissAndFinishListener
import app.device.listeners.DismissDialogListener
import app.ui.listener.FeedBackDismissTask
import app.ui.listener.FeedbackStateListener
import app.ui.listener.FeedbackTextWatcher
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.present.FeedBackPresenter
import kotlin.jvm.internal.Ref

/**
 * Feedback screen: text plus up to four picked images, sent through FeedBackPresenter. As the
 * BaseView it receives the outcome via onError (onSuccess with a message) or onSuccess.
 */
class FeedBackActivity : MyBaseActivity(), View.OnClickListener, BaseView {

    private val tag = "FeedBackActivity"
    private val pickImageRequestCode = 100
    /**
     * Index i of this list maps to slot i+1 (fl_image_, image_feedback_ and img_delete_ with
     * suffix i+1), so the list order decides which image each delete button removes.
     */
    private val imageUris = mutableListOf<Uri>()
    /**
     * Starts false and is never set to true in this class; it is internal so other code given this
     * activity can change it. While it stays false, tapping the add slot asks for the permission
     * again instead of opening the gallery.
     */
    internal var permissionGranted = false
    /**
     * Created on the first submit and reused for later submits; internal so code outside this
     * class can reach it.
     */
    internal var progressDialog: LoadingDialog? = null
    /**
     * Posted when feedback is submitted and cancelled by every result callback and by onDestroy.
     */
    private val timeoutRunnable = FeedBackDismissTask(this)
    private var presenter: FeedBackPresenter? = null

    fun getTag() = tag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created and registered as a lifecycle observer before the layout is
        // set, so it receives this activity's lifecycle events from creation on.
        presenter = FeedBackPresenter(this)
        lifecycle.addObserver(presenter!!)
        // Must run before the following steps, because they all look views up by id in this
        // layout.
        initContentView()
        initTitleBar()
        bindClickListeners()
        // Asks for gallery read permission on every creation; the result goes to a
        // FeedbackStateListener built with this activity.
        requestStoragePermission()
        bindTextWatcher()
    }

    private fun initContentView() {
        setContentView(R.layout.activity_feed_back)
    }

    private fun initTitleBar() {
        AlertHelper.setTitle(this, R.string.identification_opinion_feed)
        AlertHelper.setRightIcon(this, R.drawable.bar_right_mac, this)
    }

    private fun bindTextWatcher() {
        findViewById<EditText>(R.id.et_content).addTextChangedListener(FeedbackTextWatcher(this))
    }

    private fun bindClickListeners() {
        findViewById<FrameLayout>(R.id.fl_image_add).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_delete_1).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_delete_2).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_delete_3).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_delete_4).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_del_img).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_bar_left).setOnClickListener(this)
        findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
    }

    private fun requestStoragePermission() {
        requestPermissions(
                FeedbackStateListener(this),
                "使用此功能读取相册权限，请授予权限",
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the gallery request and only when a Uri came back, so a pick that returns
        // no data leaves the list unchanged.
        if (requestCode == pickImageRequestCode && data != null && data.data != null) {
            // Appends, so the new image fills the next free slot; the limit of four is checked in
            // onClick before the picker opens.
            imageUris.add(data.data!!)
            refreshImageViews()
        }
    }

    // Hook for reacting to a new image count; currently does nothing
    private fun onImageCountChanged(count: Int) {
    }

    fun closeKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with the forced flag.
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    // True when the touch point lies outside the bounds of the given EditText
    private fun isOutsideEditText(view: View?, ev: MotionEvent): Boolean {
        // Any view that is not an EditText, including null, counts as inside and returns false.
        var isOutside = false
        if (view is EditText) {
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + view.height
            val right = left + view.width
            // Example: an EditText at window position (40, 200) that is 300 by 120 counts as
            // touched only when 40 < x < 340 and 200 < y < 320; a touch exactly on an edge counts
            // as outside.
            if (!(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)) {
                isOutside = true
            }
        }
        return isOutside
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On each ACTION_DOWN outside et_content, the keyboard is hidden and the field loses focus
        // before the event is dispatched normally.
        if (ev!!.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isOutsideEditText(findViewById(R.id.et_content), ev)) {
                assert(v != null)
                closeKeyboard(findViewById(R.id.et_content))
                findViewById<EditText>(R.id.et_content)?.clearFocus()
            }
            return super.dispatchTouchEvent(ev)
        }
        // Events other than ACTION_DOWN go to the window first and fall back to onTouchEvent only
        // when the window does not consume them.
        return if (window.superDispatchTouchEvent(ev)) true else onTouchEvent(ev)
    }

    internal fun updateSendButton() {
        val btnOk = findViewById<Button>(R.id.btn_ok)
        val etContent = findViewById<EditText>(R.id.et_content)
        // Trimming makes whitespace-only input count as empty, so typing only spaces leaves the
        // send button disabled.
        val hasText = !TextUtils.isEmpty(etContent.text.toString().trim())
        btnOk.isEnabled = hasText
    }

    private fun refreshImageViews() {
        // Slots fill from the first one: one image shows slot 1 plus the add slot. Four images
        // show all four slots and hide the add slot, which blocks further picks.
        if (imageUris.isNotEmpty()) {
            when (imageUris.size) {
                1 -> {
                    findViewById<FrameLayout>(R.id.fl_image_1).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_image_2).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_image_3).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_image_4).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_image_add).visibility = View.VISIBLE
                }
                2 -> {
                    findViewById<FrameLayout>(R.id.fl_image_1).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_image_2).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_image_3).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_image_4).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_image_add).visibility = View.VISIBLE
                }
                3 -> {
                    findViewById<FrameLayout>(R.id.fl_image_1).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_image_2).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_image_3).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_image_4).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.fl_image_add).visibility = View.VISIBLE
                }
                else -> {
                    findViewById<FrameLayout>(R.id.fl_image_1).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_image_2).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_image_3).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_image_4).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.fl_image_add).visibility = View.GONE
                }
            }
            loadImageThumbnails(imageUris)
            this.onImageCountChanged(imageUris.size)
        } else {
            findViewById<FrameLayout>(R.id.fl_image_1).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_image_2).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_image_3).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_image_4).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_image_add).visibility = View.VISIBLE
            this.onImageCountChanged(0)
        }
    }

    private fun loadImageThumbnails(uris: List<Uri>) {
        // Only the first four indices have an ImageView, so any later entries are skipped.
        for (i in uris.indices) {
            when (i) {
                0 -> ImageLoader.loadImage(this, uris[i], findViewById<ImageView>(R.id.image_feedback_1))
                1 -> ImageLoader.loadImage(this, uris[i], findViewById<ImageView>(R.id.image_feedback_2))
                2 -> ImageLoader.loadImage(this, uris[i], findViewById<ImageView>(R.id.image_feedback_3))
                3 -> ImageLoader.loadImage(this, uris[i], findViewById<ImageView>(R.id.image_feedback_4))
            }
        }
    }

    private fun submitFeedback() {
        if (progressDialog == null) {
            progressDialog = LoadingDialog(this)
        }
        // Set on every submit, because the dialog may be reused from an earlier attempt.
        progressDialog?.configureCancelable(false)
        progressDialog?.show()
        // Stop waiting for the upload after 40 seconds
        this.postDelayedTask(40000L, this.timeoutRunnable)
        // The text is trimmed to match the check in updateSendButton. toList hands the presenter a
        // new list, so later edits to imageUris do not change it.
        val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
        presenter?.submitFeedback(imageUris.toList(), content, DeviceInfo.getDeviceInfo(this))
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.fl_image_add -> {
                if (!permissionGranted) {
                    requestStoragePermission()
                } else {
                    // Opens the gallery picker only while fewer than four images are picked.
                    if (imageUris.size < 4) {
                        val intent = Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        startActivityForResult(intent, pickImageRequestCode)
                    }
                }
            }
            R.id.img_delete_1 -> {
                if (imageUris.isNotEmpty()) {
                    // Removing shifts later images down one index, and the refresh lays them out
                    // again. With three images, deleting the first moves images two and three into
                    // slots 1 and 2.
                    imageUris.removeAt(0)
                    refreshImageViews()
                }
            }
            R.id.img_delete_2 -> {
                imageUris.removeAt(1)
                refreshImageViews()
            }
            R.id.img_delete_3 -> {
                imageUris.removeAt(2)
                refreshImageViews()
            }
            R.id.img_delete_4 -> {
                imageUris.removeAt(3)
                refreshImageViews()
            }
            R.id.btn_ok -> {
                submitFeedback()
            }
            R.id.iv_bar_left -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Any picked image, or text that is not blank after trimming, counts as unsaved input.
        if (imageUris.isNotEmpty() || !TextUtils.isEmpty(findViewById<EditText>(R.id.et_content).text.toString().trim())) {
            showDiscardDialog()
        } else {
            super.onBackPressed()
        }
    }

    private fun showDiscardDialog() {
        // Builds the dialog with an empty title; button one carries the cancel text and button two
        // the confirm text.
        val dialog = DialogHelper(this).createDialog("", getString(R.string.discard_edits),
                getString(R.string.cancel), getString(R.string.sure))
        dialog.withBtnOneColor(ContextCompat.getColor(this, R.color.color_text_normal))
        // The dialog is wrapped in a Ref so both button listeners can reach the same dialog
        // instance.
        val ref = Ref.ObjectRef<MessageDialog>().apply { element = dialog }
        dialog.withBtnOneListener(DismissDialogListener(ref))
        // DismissAndFinishListener receives this activity as well as the dialog ref.
        dialog.withBtnTwoListener(DismissAndFinishListener(this,ref))
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timeout task from running after the activity is gone.
        this.cancelTask(this.timeoutRunnable)
    }

    /**
     * A success that carries a message is handled exactly like an error: the message is shown, the
     * loading dialog and timeout are cleared, and the screen stays open.
     */
    override fun onSuccess(result: String) = onError(result)

    override fun onError(msg: String) {
        // An empty message skips the toast, but the dialog and timeout are still cleared.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg)
        }
        progressDialog?.closeLoading()
        this.cancelTask(this.timeoutRunnable)
    }

    /**
     * Only this success without a message shows the fixed success text and closes the screen.
     */
    override fun onSuccess() {
        progressDialog?.closeLoading()
        this.cancelTask(this.timeoutRunnable)
        ToastUtils.showShort(R.string.submit_success)
        finish()
    }
}
