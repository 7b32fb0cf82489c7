/*
 * Never consumes a key, so Back and all other keys get the dialog's default handling.
 */
package app.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Pass through key listener
 */
internal object PassThroughKeyListener : DialogInterface.OnKeyListener {
  override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
    return false
  }
}
