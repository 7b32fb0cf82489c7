package app.ui.listener

import app.base.TextCallback

/**
 * View contract that can show a loading state.
 */
interface LoadingView : TextCallback {

    fun showLoading()
}
