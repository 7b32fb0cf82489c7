/*
 * Forwards the dialog's show callback to ColorPickDialog so it reloads recent colours on each
 * show.
 */
package app.dialog.picker

import android.content.DialogInterface

//监听显示后的事件
class ColorPickShowListener(private val owner: ColorPickDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        ColorPickDialog.onShown(owner)
    }
}
