/*
 * Closes whichever MessageDialog the shared Ref holds when the click happens, ignoring both the
 * button id and the dialog argument.
 */
package app.ui.listener

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import kotlin.jvm.internal.Ref

/**
 * 点击任意按钮后关闭所引用的 MessageDialog。
 * 对话框在监听器创建之后才赋值，所以通过 Ref.ObjectRef<MessageDialog> 传入。
 */
// 单次管理：点击后无条件 dismiss
class DismissRefDialogListener(private val dialogRef: Ref.ObjectRef<MessageDialog>) :
    MessageDialog.OnButtonClickListener {

    // 按钮点击事件回调，点击后直接关闭弹出的对话框
    override fun onButtonClick(button: Int, dialog: DialogBuilder?) {
        dialogRef.element.dismiss()
    }

}
