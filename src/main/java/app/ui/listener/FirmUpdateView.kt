package app.ui.listener

import app.base.TextCallback

/**
 * View contract for the firmware update screen.
 */
interface FirmUpdateView : TextCallback {

    /**
     * 显示进度
     */
    fun showProgress(progress: Int)

    /**
     * 显示错误信息
     */
    fun showError(errorId: String)
}
