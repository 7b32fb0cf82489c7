package app.ui.listener

import app.base.TextCallback

/**
 * View contract for the push setting screen.
 */
interface PushSettingView : TextCallback {

    /**
     * 显示推送开关状态（1 为开启）
     */
    fun showPushSwitch(state: Int)

    /**
     * 显示错误信息
     */
    fun showError(message: String)
}
