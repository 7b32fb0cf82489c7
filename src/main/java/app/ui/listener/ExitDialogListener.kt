package app.ui.listener

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.home.view.DeviceSearchActivity

/**
 * 退出对话框监听器：点击任意按钮后关闭对话框并执行设备搜索页的返回操作。
 */
/*退出蓝牙设备搜索页面监听事件*/
class ExitDialogListener(private val activity: DeviceSearchActivity) :
    MessageDialog.OnButtonClickListener {

    /**
     * 对话框按钮点击回调：关闭对话框（若存在）后调用宿主的 onBackPressed()。
     *
     * @param button 被点击的按钮标识
     * @param dialog 触发点击的对话框，可能为 null
     */
    override fun onButtonClick(button: Int, dialog: DialogBuilder?) {
        dialog?.dismiss()
        activity.onBackPressed()
    }
}
