/*
 * Ties an EditText to a clear button. The button is visible only while the text is non-empty after
 * trimming characters at or below a space, and clicking it empties the field. The constructor
 * registers this object as the field's text watcher and focus listener and as the button's click
 * listener, so it replaces any focus listener the field already had. Optional listeners receive
 * the trimmed text on each edit and on each focus change. A clear is reported to the focus
 * listener as a focus loss with empty text.
 */
package app.widget

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * 自定义带有一键清除删除其中内容的输入框的监听器.
 */
class ClearableEditTextWatcher(private val editText: EditText, private val delView: View) : TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener {

    interface SearchTextListener {
        fun onSearchTextChanged(text: String)
    }

    /**
     * focus is true when the field gains focus; text is always trimmed.
     */
    interface FocusTextListener {
        fun onTextFocusChanged(text: String, focus: Boolean)
    }

    private var textListener: SearchTextListener? = null
    private var focusListener: FocusTextListener? = null

    init {
        editText.addTextChangedListener(this)
        editText.onFocusChangeListener = this
        delView.setOnClickListener(this)
        // The button starts hidden even if the field already holds text, because afterTextChanged
        // first runs on the next edit.
        delView.visibility = View.INVISIBLE
    }

    fun setTextListener(textListener: SearchTextListener) {
        this.textListener = textListener
    }

    fun setFocusListener(focusListener: FocusTextListener) {
        this.focusListener = focusListener
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        val str = editText.text.toString()

        var sp = 0
        var ep = str.length - 1
        var isReverse = false

        // Scans forward past characters at or below a space, then scans backward from the end. For
        // "  ab ", sp stops at 2 and ep at 3, giving "ab". All-blank or empty text ends with sp
        // beyond ep and yields "".
        while (sp <= ep) {
            val eval = str[if (isReverse) ep else sp].toInt() <= ' '.toInt()
            if (!isReverse) {
                if (eval) {
                    sp++
                } else {
                    isReverse = true
                }
            } else {
                if (!eval) {
                    break
                } else {
                    ep--
                }
            }
        }
        val trimStr = str.subSequence(sp, ep + 1).toString()
        delView.visibility = if (TextUtils.isEmpty(trimStr)) View.INVISIBLE else View.VISIBLE

        // 调用回调接口
        if (textListener != null) {
            textListener!!.onSearchTextChanged(trimStr)
        }
    }

    override fun onClick(v: View) {
        // setText("") also runs afterTextChanged, which hides the button and sends "" to the
        // search listener before the focus listener hears of it.
        editText.setText("")
        if (focusListener != null) {
            // Passing false makes a listener that validates on focus loss re-check the now empty
            // field.
            focusListener!!.onTextFocusChanged("", false)
        }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (focusListener != null) {
            val editable = this.editText.text

            val str = editable.toString()

            var sp = 0
            var ep = str.length - 1
            var isReverse = false

            // This is the same trim as in afterTextChanged, and it runs only when a focus listener
            // is set.
            while (sp <= ep) {
                val eval = str[if (isReverse) ep else sp].toInt() <= ' '.toInt()
                if (!isReverse) {
                    if (eval) {
                        sp++
                    } else {
                        isReverse = true
                    }
                } else {
                    if (!eval) {
                        break
                    } else {
                        ep--
                    }
                }
            }
            val trimStr = str.subSequence(sp, ep + 1).toString()
            focusListener!!.onTextFocusChanged(trimStr, hasFocus)
        }
    }
}
