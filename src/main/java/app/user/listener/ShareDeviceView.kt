/*
 * Callbacks the sharing flow uses to show lists of share users and shared devices, either of which
 * may be null.
 */
package app.user.listener

import com.calnobex.babylight.user.bean.DeviceBean
import app.base.TextCallback

interface ShareDeviceView : TextCallback {
    fun showShareUsers(shareUsers: List<DeviceBean>?)
    fun showSharedDevices(sharedDevices: List<DeviceBean>?)
}
