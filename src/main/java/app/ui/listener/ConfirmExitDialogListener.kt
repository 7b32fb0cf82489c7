package app.ui.listener

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.home.view.DeviceSearchActivity

/**
 * DeviceSearchActivity 退出确认对话框监听器
 * Function: 点击任意按钮后关闭对话框并执行设备搜索页的返回操作
 */
/*退出蓝牙设备搜索页面监听事件*/
class ConfirmExitDialogListener(private val activity: DeviceSearchActivity) :
    MessageDialog.OnButtonClickListener {

    /**
     * 处理对话框按钮点击事件
     * Function: 关闭对话框（若存在）后调用宿主的 onBackPressed()
     * Input:
     * - button: 被点击的按钮标识
     * - dialog: 触发点击的对话框，可能为 null
     */
    override fun onButtonClick(button: Int, dialog: DialogBuilder?) {
        // 关闭对话框并退出活动
        dialog?.dismiss()
        activity.onBackPressed()
    }
}
