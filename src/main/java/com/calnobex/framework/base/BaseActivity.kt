/*
 * Registers each activity with ActivityStack for its lifetime, makes the status bar transparent
 * with content drawn behind it, and routes runtime permission requests through EasyPermissions.
 * requestPermissions stores one callback, which the grant and deny handlers later invoke. The
 * system result reaches those handlers because onRequestPermissionsResult forwards it to
 * EasyPermissions. Delayed work goes through one Handler and is removed from it in onDestroy.
 */
package com.calnobex.framework.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calnobex.framework.R
import app.base.ActivityStack
import app.callback.PermissionCallback
import app.dialog.DialogHelper
import pub.devrel.easypermissions.EasyPermissions

open class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    private var permissionCallback: PermissionCallback? = null

    /**
     * Calls the callback's onGranted at once if every permission is already held. Otherwise it
     * waits for the grant callback, which calls onGranted on success.
     */
    fun requestPermissions(callback: PermissionCallback?, rationaleMessage: String, vararg perms: String) {
        // Only one callback is held, so a second request made before the first is answered
        // replaces it. Every request uses requestCode 1000.
        permissionCallback = callback
        if (EasyPermissions.hasPermissions(this, *perms)) {
            permissionCallback?.onGranted()
        } else {
            EasyPermissions.requestPermissions(this, rationaleMessage, requestCode, *perms)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        permissionCallback?.onGranted()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().addActivity(this)
        setImmersiveStatusBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().removeActivity(this)
        // Delayed tasks still waiting do not run on the destroyed activity.
        pendingCallbacks.forEach { handler.removeCallbacks(it) }
    }

    fun postDelayedTask(delayMillis: Long, task: Runnable) {
        // Tasks are recorded here so onDestroy can remove them from the handler.
        this.pendingCallbacks.add(task)
        this.handler.postDelayed(task, delayMillis)
    }

    fun cancelTask(task: Runnable) {
        this.handler.removeCallbacks(task)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions dispatches the result back to this activity's onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    private fun onViewReady() {
        // custom initialize logic
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        onViewReady()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        onViewReady()
    }

    /*
    设置沉浸式状态栏
    */
    private fun setImmersiveStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val decorView = window.decorView
            // On Lollipop and later, layout extends under the status bar, which is made
            // transparent. The window must draw system bar backgrounds for statusBarColor to take
            // effect.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // On Marshmallow and later this assignment replaces the earlier flags: LAYOUT_STABLE
            // is dropped and LIGHT_STATUS_BAR asks for dark status bar icons.
            decorView.systemUiVisibility = option
        }
    }

    fun isFastDoubleClick(): Boolean {
        // Returns true when called within 500 ms of the previous call and records the time either
        // way. Calls at t, t+300 and t+900 ms return false, true and false; the last is false
        // because 600 ms passed since the middle call.
        if ((System.currentTimeMillis() - lastClickTime) < 500) {
            lastClickTime = System.currentTimeMillis()
            return true
        } else {
            lastClickTime = System.currentTimeMillis()
        }
        return false
    }

    private fun showPermissionDialog() {
        val builder = DialogHelper(this)
        var dialog = builder.createDialog(
            "Permission Request",
            getString(R.string.permission_message),
            getString(R.string.fm_finger_cancel),
            getString(R.string.fm_ok)
        )
        dialog.withBtnOneColor(ContextCompat.getColor(this, R.color.color_fe6b01))
        dialog.setOnButtonClickListener { _, _ -> dialog.dismiss() }
        dialog.withBtnTwoListener(SettingsRedirectListener(this))
        dialog.postShow()
    }

    // Permissions helper
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // onDenied runs before the permanent-denial check, so the callback hears every denial,
        // including ones that also open the settings dialog.
        permissionCallback?.onDenied()
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog()
        }
    }

    // Instance
    private val pendingCallbacks = ArrayList<Runnable>()
    private val handler = Handler()
    private var lastClickTime = 0L // 快速点击处理
    // Use to request permission
    private val requestCode = 1000
}
