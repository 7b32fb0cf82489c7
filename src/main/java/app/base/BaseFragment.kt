/*
 * Fragment base that hands permission results to EasyPermissions, which calls back here and passes
 * the outcome to an optional PermissionCallback. It also offers a time-based double-click check.
 */
package app.base

import androidx.fragment.app.Fragment
import app.callback.PermissionCallback
import com.calnobex.framework.R
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    private var permissionCallback: PermissionCallback? = null

    private val permissionRequestCode = 1000
    protected var lastClickTime = 0L

    open fun isDoubleClick(): Boolean {
        val currentMillis = System.currentTimeMillis()
        // A click within 500 ms of the previous one counts as a double click. Clicks at 1000 and
        // 1300 give true, and the timestamp updates either way, so a third click at 1700 is also
        // true.
        return if (currentMillis - lastClickTime < 500) {
            lastClickTime = currentMillis
            true
        } else {
            lastClickTime = currentMillis
            false
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
        permissionCallback?.onGranted()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        permissionCallback?.onDenied()

        // If any permission was permanently denied, only the system settings screen can grant it,
        // so a dialog points there.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setTitle(R.string.fm_permission_title)
                    .setRationale(R.string.fm_permission_rationale)
                    .build()
                    .show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
