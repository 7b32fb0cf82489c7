package app.ui.listener

import app.callback.PermissionCallback

/**
 * PermissionCallback whose onGranted and onDenied do nothing, for callers that ignore the result.
 */
class EmptyListener : PermissionCallback {

    override fun onGranted() {}

    override fun onDenied() {}
}
