/*
 * Owns one loading dialog and at most one current message dialog for a single Context. The loading
 * dialog is built once and reused. Each createDialog overload first dismisses the current message
 * dialog, then builds a fresh MessageDialog, configures it through chained setters and returns it
 * without showing it.
 */
package app.dialog

import android.content.Context

class DialogHelper(private val context: Context) {
    private var commonDialog: MessageDialog? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Only makes the dialog non-cancelable and sets the message; the caller still has to call
     * show() and later closeLoading().
     */
    fun showLoadingDialog(showStr: String?): LoadingDialog {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        loadingDialog!!.configureCancelable(false)
        loadingDialog!!.setMessage(showStr)
        return loadingDialog!!
    }

    fun createDialog(title: String?, content: String?, singleRightText: String?): MessageDialog {
        // Dismisses the dialog made earlier through this helper, so it is not left on screen
        // beneath the new one before its reference is replaced.
        dismissDialog()
        commonDialog = MessageDialog(context)
        commonDialog!!
            .withTitle(title)
            .withMessage(content)
            .withPositiveText(singleRightText)
            .withCancelOnTouchOutside(false)
            .withBtnOneListener(null)
            .withBtnTwoListener(null)
        return commonDialog!!
    }

    fun createDialog(title: String?, content: String?, leftButtonText: String?, rightButtonText: String?): MessageDialog {
        dismissDialog()
        commonDialog = MessageDialog(context)
        commonDialog!!
            .withTitle(title)
            .withMessage(content)
            .withLeftText(leftButtonText)
            .withRightText(rightButtonText)
            .withCancelOnTouchOutside(false)
            .withBtnOneListener(null)
            .withBtnTwoListener(null)
        return commonDialog!!
    }

    fun createDialog(title: String?,
                     content: String?,
                     leftButtonText: String?,
                     rightButtonText: String?,
                     confirmButtonColor: Int): MessageDialog {
        dismissDialog()
        commonDialog = MessageDialog(context)
        commonDialog!!
            .withTitle(title)
            .withMessage(content)
            .withLeftText(leftButtonText)
            .withRightText(rightButtonText)
            .withCancelOnTouchOutside(false)
            .withBtnOneListener(null)
            .withBtnTwoListener(null)
            .withBtnThreeColor(confirmButtonColor)
        return commonDialog!!
    }

    fun dismissDialog() {
        if (commonDialog != null) {
            commonDialog!!.dismissSafely()
        }
    }
}
