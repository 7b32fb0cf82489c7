/*
 * Configures a shared title bar in an Activity by looking up fixed view ids for the title, left
 * and right icons, right text and the bar itself. The right icon and right text share one slot, so
 * showing one hides the other. Setters taking a nullable activity return early on null. The bind
 * helpers change text, image or listener only when given a non-null value, then make the view
 * visible.
 */
package app.ui

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calnobex.framework.R

/**
 *  根据当前 标题栏右上角图片或者 右上角文字 控制框显示隐藏
 */
object AlertHelper {

    //根据 resId 标题内容
    fun setTitle(activity: Activity?, resId: Int) {
        if(activity==null) return
        // The layout must contain tv_title; otherwise the lookup returns null and setText throws.
        val tvTitle = activity.findViewById<TextView>(R.id.tv_title)
        tvTitle.setText(resId)
    }

    //根据 text 标题内容
    fun setTitleText(activity: Activity?, text: String?) {
        if(activity==null) return
        val tvTitle = activity.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = text
    }

    //设置标题文字颜色
    fun setTitleColor(activity: AppCompatActivity?, color: Int) {
        if(activity==null) return
        val tvTitle = activity.findViewById<TextView>(R.id.tv_title)
        tvTitle.setTextColor(color)
    }

    //左上角，图片
    fun setLeftIcon(activity: AppCompatActivity?, resId: Int, listener: View.OnClickListener?) {
        if(activity==null) return
        //设置左上角的图片
        val ivLeft = activity.findViewById<ImageView>(R.id.iv_title_left)
        // Enabled so the icon responds to clicks even if it was disabled earlier.
        ivLeft.isEnabled = true
        bindImageAction(ivLeft, ContextCompat.getDrawable(activity, resId), listener)
    }

    //右上角，图片和文本
    fun setRightIcon(act: Activity, resId: Int, listener: View.OnClickListener?) {
        //设置右上角的图片
        val ivRight = act.findViewById<ImageView>(R.id.iv_title_right)
        //隐藏右上角文本
        val tvText = act.findViewById<View>(R.id.tv_right_text)
        tvText.visibility = View.GONE
        ivRight.isEnabled = true
        bindImageAction(ivRight, ContextCompat.getDrawable(act, resId), listener)
    }

    //右上角文本
    fun setRightTextWithListener(activity: AppCompatActivity?, text: String?, listener: View.OnClickListener?) {
        if(activity==null) return
        //右上角的图片，消失
        val ivRight =
            activity.findViewById<ImageView>(R.id.iv_title_right)
        ivRight.visibility = View.GONE
        val tvText =
            activity.findViewById<TextView>(R.id.tv_right_text)
        // With null text the old label stays, but the view is still shown.
        bindTextAction(tvText, text, listener)
    }

    //右上角的文本按钮，绑定监控
    fun bindTextAction(view: TextView, text: String?, listener: View.OnClickListener?) {
        // Passing null leaves the current text and listener, so these helpers cannot clear an
        // earlier click handler.
        if (text != null) {
            view.text = text
        }
        if (listener != null) {
            view.setOnClickListener(listener)
        }
        view.visibility = View.VISIBLE
    }

    //右上角的图片按钮，绑定监控
    fun bindImageAction(view: ImageView, drawable: Drawable?, listener: View.OnClickListener?) {
        if (drawable != null) {
            view.setImageDrawable(drawable)
        }
        if (listener != null) {
            view.setOnClickListener(listener)
        }
        // Visibility is set even when nothing else changed, so calling with both nulls simply
        // reveals the icon.
        view.visibility = View.VISIBLE
    }

    // 右上角文字是否可用，不可以点击的时候使用
    fun setRightTextEnabled(activity: AppCompatActivity?, enabled: Boolean) {
        if(activity==null) return
        val tvText =
            activity.findViewById<TextView>(R.id.tv_right_text)
        // Disabling stops clicks without hiding the view.
        tvText.isEnabled = enabled
    }

    // 右上角文字设置成 text， no listener
    fun setRightText(activity: AppCompatActivity?, text: String?) {
        if(activity==null) return
        val tvText =
            activity.findViewById<TextView>(R.id.tv_right_text)
        // Only the label changes; visibility and listener stay as before.
        tvText.text = text
    }

    // 标题栏背景色
    fun setBarColor(activity: Activity?, color: Int) {
        if(activity==null) return
        activity.findViewById<View>(R.id.rl_title_bar).setBackgroundColor(color)
    }

    // 标题栏背景图，左上角绑定监控
    fun setBarBackground(activity: Activity?, resId: Int, listener: View.OnClickListener?) {
        if(activity==null) return
        activity.findViewById<View>(R.id.rl_title_bar).setBackgroundResource(resId)
        // Unlike bindImageAction, the listener is set directly, so null removes the left icon's
        // click handler.
        activity.findViewById<View>(R.id.iv_title_left).setOnClickListener(listener)
    }
}
