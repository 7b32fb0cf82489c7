package app.callback

/**
 * Told the outcome of a permission request in BaseActivity or BaseFragment.
 */
interface PermissionCallback {
    /**
     * Runs when the requested permission is granted.
     */
    fun onGranted()

    /**
     * Runs when the requested permission is refused.
     */
    fun onDenied()
}
