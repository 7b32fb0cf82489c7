/*
 * Handles the second button like the first-button variant, passing index 2 and leaving the dialog
 * open.
 */
package app.dialog

import android.content.DialogInterface

/**
 * 第二个按钮的点击事件，转发给按钮二监听器
 */
class CommonDialogSecondButtonListener(private val dialog: MessageDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        if (dialog.mBtnTwoListener != null) {
            dialog.mBtnTwoListener?.onButtonClick(2, dialog.self)
        }
    }
}
