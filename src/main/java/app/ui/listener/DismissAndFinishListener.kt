package app.ui.listener

import app.dialog.DialogBuilder
import app.dialog.MessageDialog
import com.calnobex.babylight.home.view.FeedBackActivity
import kotlin.jvm.internal.Ref

/**
 * 点击按钮 → 关闭所引用的 MessageDialog → 结束当前 FeedBackActivity。
 * 对话框在监听器创建之后才赋值，所以通过 Ref.ObjectRef<MessageDialog> 传入。
 */
class DismissAndFinishListener(
    private val activity: FeedBackActivity, // 要结束的反馈页
    private val dialogRef: Ref.ObjectRef<MessageDialog>  // 弹窗实例的引用（在 onButtonClick 执行时必须已赋值）
) : MessageDialog.OnButtonClickListener {

    /*点击事件监听*/
    override fun onButtonClick(button: Int, dialog: DialogBuilder?) {
        dialogRef.element.dismiss()  // 关闭弹窗
        activity.finish()  // 结束当前Activity
    }
}
