/*
 * Base class for dialogs that appear either as this dialog itself or, when showDirectly is false,
 * as a separately built AlertDialog plus any ProgressDialog. Subclasses supply the view steps:
 * initialize runs findViews and then bindListeners, and prepare runs updateViews, buildAlert and
 * showContent before it sets the outside-touch and key behaviour. postShow creates or clears the
 * handler and runs a ShowRunnable on the UI thread, which prepares and shows the dialog, and
 * dismissSafely closes whichever form was shown. Both entry points cast the context to
 * BaseActivity, so the dialog expects to belong to one.
 */
package app.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import androidx.appcompat.app.AlertDialog
import com.calnobex.framework.R
import com.calnobex.framework.base.BaseActivity

abstract class BaseDialog(mContext: Context, theme: Int) : Dialog(mContext, theme) {
  val mContext: Context? = mContext
  var cancelOnTouchOutside = false
  var alertBuilder: AlertDialog.Builder? = null
  var alertDialog: AlertDialog? = null
  var progressDialog: ProgressDialog? = null
  var dismissListener: DialogInterface.OnDismissListener? = null
  var handler: Handler? = null
  var title = ""
  var message = ""
  var positiveText = ""
  var leftText = ""
  var rightText = ""
  var showDirectly = true
  var titleColor = 0
  var messageColor = 0
  var titleSize = 0.0f
  var messageSize = 0.0f
  val dismissRunnable: Runnable

  /**
   * Set on dismiss listener
   *
   * @param listener listener
   */
  override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
    // Only stores the listener; prepare registers a wrapper that clears pending dismiss work and
    // then calls this listener.
    dismissListener = listener
  }

  /**
   * Bind view listener
   */
  protected abstract fun bindListeners()

  /**
   * Find views
   */
  protected abstract fun findViews()

  /**
   * Show content
   */
  protected abstract fun showContent()

  /**
   * Update views
   */
  protected abstract fun updateViews()

  /**
   * Build alert

   */
  protected abstract fun buildAlert()

  /**
   * Initialize
   */
  fun initialize() {
    findViews()
    bindListeners()
  }

  /**
   * Dismiss safely
   */
  fun dismissSafely() {
    try {
      if (mContext == null || (mContext as BaseActivity).isFinishing) {
        return
      }
      message = ""
      // handler is created only in postShow, so this needs postShow to have run first; otherwise
      // the null assertion throws, the empty catch ends the call, and message has already been
      // cleared.
      handler!!.removeCallbacks(dismissRunnable)
      if (showDirectly) {
        dismiss()
      } else {
        alertDialog?.dismiss()
        if (progressDialog != null) {
          progressDialog?.dismiss()
        }
      }
    } catch (e: Exception) {
    }
  }

  /**
   * Post show
   */
  fun postShow() {
    if (mContext == null || (mContext as BaseActivity).isFinishing) {
      return
    }
    if (handler == null) {
      handler = Handler()
    } else {
      handler!!.removeCallbacks(dismissRunnable)
    }
    (mContext as BaseActivity).runOnUiThread(ShowRunnable(this))
  }

  /**
   * Prepare
   */
  fun prepare() {
    updateViews()
    buildAlert()
    showContent()
    setCanceledOnTouchOutside(cancelOnTouchOutside)
    if (cancelOnTouchOutside) {
      setOnKeyListener(PassThroughKeyListener)
    } else {
      setOnKeyListener(BackKeyListener)
    }
    // Goes through super because this class's own setOnDismissListener only stores the listener.
    super.setOnDismissListener(DismissListenerWrapper(this))
  }

  init {
    titleColor = context.resources.getColor(R.color.color_2B2B2B)
    messageColor = context.resources.getColor(R.color.color_2B2B2B)
    titleSize = context.resources.getDimensionPixelSize(R.dimen.sp_18).toFloat()
    messageSize = context.resources.getDimensionPixelSize(R.dimen.sp_14).toFloat()
    dismissRunnable = DismissRunnable(this)
  }
}
