/*
 * Consumes the Back key so it cannot cancel the dialog; every other key returns false and gets
 * default handling.
 */
package app.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Back key listener
 */
internal object BackKeyListener : DialogInterface.OnKeyListener {
  override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
    return keyCode == KeyEvent.KEYCODE_BACK
  }
}
