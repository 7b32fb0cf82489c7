/*
 * Builds a dialog from dialog_add_program that sits at the bottom of the screen and spans its full
 * pixel width. It hands the cancel button and the three option rows to one caller-supplied click
 * listener. The caller tells the choices apart by view id. Nothing here closes the dialog on
 * click, so the caller's listener must call dismiss. show and dismiss only forward to the wrapped
 * Dialog.
 */
package app.dialog.picker

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.calnobex.babylight.R

/**
 * 添加排程选择对话框
 */
class AddProgramDialog(private val activity: AppCompatActivity, private val clickListener: View.OnClickListener) {
    private val dialog: Dialog
    private val rootView: View = View.inflate(activity, R.layout.dialog_add_program, null)

    init {

        dialog = Dialog(activity, R.style.ActionSheetDialogStyle)
        dialog.setContentView(rootView)
        val dialogWindow = dialog.window
        dialogWindow?.setGravity(Gravity.BOTTOM)
        dialogWindow?.setLayout(activity.resources.displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)

        rootView.findViewById<Button>(R.id.btn_cancel).setOnClickListener(clickListener)

        rootView.findViewById<RelativeLayout>(R.id.rl_sleep).setOnClickListener(clickListener)
        rootView.findViewById<RelativeLayout>(R.id.rl_wake_up).setOnClickListener(clickListener)
        rootView.findViewById<RelativeLayout>(R.id.rl_custom).setOnClickListener(clickListener)
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun show() {
        dialog.show()
    }
}
