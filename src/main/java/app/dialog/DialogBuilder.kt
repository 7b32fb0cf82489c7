package app.dialog

import android.content.Context
import com.calnobex.framework.R

/**
 * Dialog builder
 *
 */
abstract class DialogBuilder(context: Context, theme: Int) : BaseDialog(context, theme) {
  /**
   * Setters return this so calls chain; set once the init block has run.
   */
  val self: DialogBuilder
  var wideLayout: Boolean = false
  var mBtnOneListener: MessageDialog.OnButtonClickListener? = null
  var mBtnTwoListener: MessageDialog.OnButtonClickListener? = null
  var twoButtons = false
  var btnOneColor = 0
  var btnTwoColor = 0
  var btnThreeColor = 0
  var btnOneTextSize = 0.0f
  var btnTwoTextSize = 0.0f
  var btnThreeTextSize = 0.0f

  /**
   * Defaults come from resources so a builder shows the framework colours and 16sp buttons without
   * any setter call.
   */
  init {
    btnOneColor = context.resources.getColor(R.color.color_8B6BFF)
    btnTwoColor = context.resources.getColor(R.color.color_3D4140)
    btnThreeColor = context.resources.getColor(R.color.color_8B6BFF)
    // getDimension returns pixels, which updateViews applies with COMPLEX_UNIT_PX, so the size is
    // not scaled twice.
    btnOneTextSize = context.resources.getDimension(R.dimen.sp_16)
    btnTwoTextSize = context.resources.getDimension(R.dimen.sp_16)
    btnThreeTextSize = context.resources.getDimension(R.dimen.sp_16)
    self = this
  }

  /**
   * Set button one color
   *
   * @param color 颜色
   * @return DialogBuilder
   */
  fun withBtnOneColor(color: Int): DialogBuilder {
    btnOneColor = color
    return this
  }

  /**
   * Set cancel on touch outside
   *
   * @param touchDismiss whether click dialog dismiss
   * @return DialogBuilder
   */
  fun withCancelOnTouchOutside(touchDismiss: Boolean): DialogBuilder {
    this.cancelOnTouchOutside = touchDismiss
    return this.self
  }

  /**
   * Set button three color
   *
   * @param color color value
   * @return DialogBuilder
   */
  fun withBtnThreeColor(color: Int): DialogBuilder {
    this.btnThreeColor = color
    return this.self
  }

  /**
   * Set message text
   *
   * @param message message
   * @return DialogBuilder
   */
  fun withMessage(message: String?): DialogBuilder {
    this.message = message ?: ""
    return this.self
  }

  /**
   * Set positive text
   *
   * @param positiveText positive text
   * @return DialogBuilder
   */
  fun withPositiveText(positiveText: String?): DialogBuilder {
    // Setting the positive text switches back to the single-button layout, so whichever of this
    // and the left/right setters runs last decides the layout.
    this.positiveText = positiveText ?: ""
    this.twoButtons = false
    return this.self
  }

  /**
   * Set title text
   *
   * @param title title
   * @return DialogBuilder
   */
  fun withTitle(title: String?): DialogBuilder {
    this.title = title ?: ""
    return this.self
  }

  /**
   * Left text
   *
   * @param leftText left
   * @return DialogBuilder
   */
  fun withLeftText(leftText: String?): DialogBuilder {
    this.leftText = leftText ?: ""
    // Either side text alone selects the two-button layout; the other side keeps its current text,
    // empty by default.
    twoButtons = true
    return this.self
  }

  /**
   * Right text
   *
   * @param rightText right text
   * @return DialogBuilder
   */
  fun withRightText(rightText: String?): DialogBuilder {
    this.rightText = rightText ?: ""
    twoButtons = true
    return this
  }

  /**
   * This stores the listener for button one, the pair of withBtnTwoListener.
   */
  fun withBtnOneListener(listener: MessageDialog.OnButtonClickListener?): DialogBuilder {
    this.mBtnOneListener = listener
    return this.self
  }

  /**
   * Button two listener
   *
   * @param listener listener
   * @return DialogBuilder
   */
  fun withBtnTwoListener(listener: MessageDialog.OnButtonClickListener?): DialogBuilder {
    this.mBtnTwoListener = listener
    return this.self
  }

  companion object

}
