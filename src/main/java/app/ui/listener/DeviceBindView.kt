package app.ui.listener

import app.base.TextCallback

/**
 * View contract told when binding a device fails.
 */
interface DeviceBindView : TextCallback {

    /**
     * Takes no argument, so the view chooses its own failure text.
     */
    fun showBindFailed()
}
