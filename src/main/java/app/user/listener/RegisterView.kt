/*
 * Callbacks the register flow uses to show a message or report a sent verification.
 */
package app.user.listener

import app.base.TextCallback

interface RegisterView : TextCallback {
    fun showMessage(message: String?)
    fun onVerifySent()
}
