/*
 * Callbacks the forgot password flow uses to report an error or a sent code.
 */
package app.user.listener

import app.base.TextCallback

interface ForgotPasswordView : TextCallback {
    fun showError(message: String?)
    fun onCodeSent()
}
