package app.ui.listener

import app.callback.LoadingView
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.home.view.FeedBackActivity

/**
 * 反馈页加载状态监听器：输出日志并把加载状态转交给宿主 FeedBackActivity。
 */
/*加载状态监听*/
class FeedbackStateListener(private val activity: FeedBackActivity) :
    LoadingView {

    /**
     * 显示加载：输出日志后通知宿主进入加载状态。
     */
    override fun show() {
        LogUtils.d(activity.getTag(), "")
        activity.permissionGranted = true
    }

    /**
     * 隐藏加载：输出日志后通知宿主退出加载状态。
     */
    override fun hide() {
        LogUtils.d(activity.getTag(), "")
        activity.permissionGranted = false
    }
}
