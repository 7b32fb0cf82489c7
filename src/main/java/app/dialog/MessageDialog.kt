/*
 * A dialog with a title, a message and either one button or a left and right pair, inflated from a
 * single layout when it is constructed. The constructor finds the views and binds click handling
 * at once, so the builder setters only change fields. On each prepare, updateViews copies those
 * fields into the views and sets the layout shape, buildAlert builds an AlertDialog from the same
 * fields when showDirectly is false, and showContent shows the custom content again when it is
 * true.
 */
package app.dialog

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calnobex.framework.R

class MessageDialog(context: Context) : DialogBuilder(context, R.style.FmFullDialog) {
  private lateinit var titleView: TextView
  private lateinit var messageView: TextView
  private lateinit var btnOne: Button
  private lateinit var btnTwo: Button
  private lateinit var btnThree: Button
  private lateinit var bottomLayout: LinearLayout
  private lateinit var messageWrap: LinearLayout
  private lateinit var oneButtonLayout: LinearLayout
  private lateinit var twoButtonLayout: LinearLayout
  private lateinit var contentLayout: LinearLayout
  private lateinit var rootLayout: RelativeLayout

  /**
   * The content view must be set before initialize, because findViews looks every view up in this
   * layout.
   */
  init {
    setContentView(R.layout.framework_dialog_common)
    initialize()
  }

  /**
   * Adjust layout
   */
  private fun adjustLayout() {
    // Wide form: the root is dp_270 wide and wraps its height, and the button bar sits below the
    // message, so the dialog grows with the message.
    if (wideLayout) {
      var rootParams = LinearLayout.LayoutParams(mContext!!.resources.getDimension(R.dimen.dp_270).toInt(),
          ViewGroup.LayoutParams.WRAP_CONTENT)
      rootLayout.layoutParams = rootParams
      var messageParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT)
      messageParams.leftMargin = mContext!!.resources.getDimension(R.dimen.dp_10).toInt()
      messageParams.rightMargin = mContext!!.resources.getDimension(R.dimen.dp_10).toInt()
      messageParams.topMargin = mContext!!.resources.getDimension(R.dimen.dp_18).toInt()
      // The wrap needs this id so that the BELOW rule on the bar can find it.
      messageWrap.id = R.id.wrap_dialog
      messageWrap.layoutParams = messageParams
      var bottomParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          mContext!!.resources.getDimension(R.dimen.dp_44).toInt())
      bottomParams.addRule(RelativeLayout.BELOW, R.id.wrap_dialog)
      this.bottomLayout.layoutParams = bottomParams
    } else {
      // Fixed form: the root is dp_270 by dp_148, the bar is pinned to the bottom and the message
      // fills the space above it, so the size stays the same whatever the message length.
      var rootParams = LinearLayout.LayoutParams(mContext!!.resources.getDimension(R.dimen.dp_270).toInt(),
          mContext!!.resources.getDimension(R.dimen.dp_148).toInt())
      rootLayout.layoutParams = rootParams
      var bottomParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          mContext!!.resources.getDimension(R.dimen.dp_44).toInt())
      bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
      this.bottomLayout.layoutParams = bottomParams
      // The bar gets the id that the message's ABOVE rule points to.
      this.bottomLayout.id = R.id.size_dialog
      var messageParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT)
      messageParams.leftMargin = mContext!!.resources.getDimension(R.dimen.dp_10).toInt()
      messageParams.rightMargin = mContext!!.resources.getDimension(R.dimen.dp_10).toInt()
      messageParams.topMargin = mContext!!.resources.getDimension(R.dimen.dp_18).toInt()
      messageParams.addRule(RelativeLayout.ABOVE, R.id.size_dialog)
      messageWrap.layoutParams = messageParams
    }
  }

  /**
   * Update views
   */
  override fun updateViews() {
    // Runs on every prepare, so setter calls made after construction take effect the next time the
    // dialog is shown.
    titleView.text = title
    messageView.text = message
    btnOne.text = positiveText
    btnTwo.text = leftText
    btnThree.text = rightText
    titleView.setTextColor(titleColor)
    messageView.setTextColor(messageColor)
    btnOne.setTextColor(btnOneColor)
    btnTwo.setTextColor(btnTwoColor)
    btnThree.setTextColor(btnThreeColor)
    // All sizes were read as pixel dimensions, so the PX unit keeps them from being scaled a
    // second time.
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
    messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize)
    btnOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnOneTextSize)
    btnTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTwoTextSize)
    btnThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnThreeTextSize)
    // An empty title is hidden; a reused dialog that is given one again shows it.
    if (TextUtils.isEmpty(title)) {
      titleView.visibility = View.GONE
    } else {
      titleView.visibility = View.VISIBLE
    }
    adjustLayout()
    // twoButtons follows whichever of withPositiveText, withLeftText or withRightText was called
    // last; for example, withLeftText followed by withPositiveText gives one button.
    if (twoButtons) {
      oneButtonLayout.visibility = View.GONE
      twoButtonLayout.visibility = View.VISIBLE
    } else {
      oneButtonLayout.visibility = View.VISIBLE
      twoButtonLayout.visibility = View.GONE
    }
  }

  /**
   * Find views
   */
  override fun findViews() {
    // Each cast assumes the view type in the layout; a missing id or a different type throws here,
    // during construction.
    titleView = findViewById<View>(R.id.tv_dialog_title) as TextView
    messageView = findViewById<View>(R.id.tv_dialog_message) as TextView
    btnOne = findViewById<View>(R.id.btn_dialog_finish) as Button
    bottomLayout = findViewById<View>(R.id.ll_dialog_bomcontent) as LinearLayout
    messageWrap = findViewById<View>(R.id.ll_dialog_tm) as LinearLayout
    rootLayout = findViewById<View>(R.id.rl_dialog_content) as RelativeLayout
    oneButtonLayout = findViewById<View>(R.id.ll_dialog_one) as LinearLayout
    twoButtonLayout = findViewById<View>(R.id.ll_dialog_two) as LinearLayout
    btnTwo = findViewById<View>(R.id.btn_dialog_left) as Button
    btnThree = findViewById<View>(R.id.btn_dialog_right) as Button
    contentLayout = findViewById<View>(R.id.ll_dialog_content) as LinearLayout
  }

  /**
   * Build alert dialog
   */
  override fun buildAlert() {
    // The AlertDialog shows the text in this case, so the custom content is hidden, and an empty
    // title or message is left off the alert.
    if (!showDirectly) {
      contentLayout.visibility = View.GONE
      alertBuilder = AlertDialog.Builder(mContext!!)
      if (!TextUtils.isEmpty(title)) {
        alertBuilder!!.setTitle(title)
      }
      if (!TextUtils.isEmpty(message)) {
        alertBuilder!!.setMessage(message)
      }
      // With two buttons, leftText goes on the positive button and rightText on the negative one.
      if (twoButtons) {
        alertBuilder!!.setPositiveButton(leftText, CommonDialogFirstButtonListener(this))
        alertBuilder!!.setNegativeButton(rightText, CommonDialogSecondButtonListener(this))
      } else {
        alertBuilder!!.setPositiveButton(positiveText,
            CommonDialogFirstButtonDismissListener(this))
      }
    }
  }

  /**
   * Show content
   */
  override fun showContent() {
    // Shows again the content that buildAlert hides if the same dialog was earlier prepared with
    // showDirectly false.
    if (showDirectly) {
      contentLayout.visibility = View.VISIBLE
    }
  }

  /**
   * Bind listeners
   */
  override fun bindListeners() {
    btnOne.setOnClickListener(ViewFirstButtonDismissListener(this))
    btnTwo.setOnClickListener(ViewLeftButtonDismissListener(this))
    btnThree.setOnClickListener(ViewSecondButtonDismissListener(this))
  }

  /**
   * Sets one listener for both button slots, so any button calls it.
   */
  fun setOnButtonClickListener(listener: OnButtonClickListener?) {
    // Both button slots get the same listener, so it has to use its which argument to tell the
    // buttons apart.
    mBtnOneListener = listener
    mBtnTwoListener = listener
  }

  fun interface OnButtonClickListener {
    fun onButtonClick(which: Int, builder: DialogBuilder?)
  }
}
