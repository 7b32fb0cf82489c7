package app.callback

/**
 * Shown and hidden around permission requests in BaseFragment.
 */
interface LoadingView {
    fun show()

    fun hide()
}
