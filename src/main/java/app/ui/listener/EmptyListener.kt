package app.ui.listener

import app.callback.LoadingView

/**
 * LoadingView whose show and hide do nothing, for callers that need no loading state.
 */
class EmptyListener : LoadingView {

    override fun show() {}

    override fun hide() {}
}
