package app.ui.listener

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.FeedBackActivity

/**
 * 反馈内容输入框监听器：实时更新字数提示（tv_content_num），文本变化后通知宿主页面重新检查输入。
 */
/*意见反馈文本输入框监听事件*/
class FeedbackTextWatcher(private val activity: FeedBackActivity) :
    TextWatcher {

    /**
     * 文本变化前回调（空实现）
     * @param s 变化前的原始文本
     * @param start 变化起始位置
     * @param count 待替换的文本长度
     * @param after 新文本长度
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // 未使用
    }

    /**
     * 文本变化回调：更新字数提示
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        activity.findViewById<TextView>(R.id.tv_content_num).text = "${s.length}/300"
    }

    /**
     * 文本变化后回调：通知宿主页面重新检查输入
     */
    override fun afterTextChanged(editable: Editable) {
        activity.updateSendButton()
    }
}
