package app.ui.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calnobex.babylight.R

/**
 * Menu offering "mark read" and "empty". Each button calls the listener and then closes the popup.
 */
class MessagePopup(context: AppCompatActivity, listener: MessagePopupListener) :
    PopupWindow(context) {

    private var activity: AppCompatActivity = context
    private val menuView: View
    private val listener: MessagePopupListener

    fun setupClickListeners(menuView: View) {
        menuView.findViewById<View>(R.id.tv_read)
            .setOnClickListener(MessageReadClickListener(this))
        menuView.findViewById<View>(R.id.tv_empty)
            .setOnClickListener(MessageEmptyClickListener(this))
    }

    /**
     * 设置已读可用状态
     */
    fun setReadEnabled(isEnabled: Boolean) {
        // Looked up on each call; callers use this to grey out actions that do not apply, such as
        // when nothing is unread.
        menuView.findViewById<View>(R.id.tv_read).isEnabled = isEnabled
    }

    /**
     * 设置删除可用状态
     */
    fun setEmptyEnabled(isEnabled: Boolean) {
        menuView.findViewById<View>(R.id.tv_empty).isEnabled = isEnabled
    }

    interface MessagePopupListener {
        /**
         * 点击已读
         */
        fun onReadClick()

        /**
         * 点击删除
         */
        fun onEmptyClick()
    }

    init {
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // No parent is passed, because PopupWindow supplies its own container.
        menuView = layoutInflater.inflate(R.layout.pop_message, null)
        this.listener = listener
        setContentView(menuView)
        // Focusable, so back presses and outside taps dismiss the popup.
        isFocusable = true
        // A background drawable is set so the popup can be dismissed by touching outside it.
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.col_e5e5e5))
        setupClickListeners(menuView)
    }

    fun getListener() = listener
}
