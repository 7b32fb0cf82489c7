/*
 * Applies the transparent status bar setup a second time after BaseActivity.onCreate, ignoring any
 * exception it throws.
 */
package com.calnobex.framework.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

abstract class BaseStyleActivity : BaseActivity() {
    /*
    设置沉浸式状态栏
    */
    private fun setImmersiveStatusBar() {
        // The base class version is private, so this is a separate method rather than an override.
        // An exception from the window calls is swallowed, and whatever flags were already set
        // stay in place.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                )
                val decorView = window.decorView
                val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val window = window
                val decorView = window.decorView
                // As in BaseActivity, the Marshmallow branch overwrites the Lollipop flags,
                // leaving LAYOUT_FULLSCREEN with LIGHT_STATUS_BAR.
                val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                decorView.systemUiVisibility = option
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate has already run the base setup, so these flags are applied again.
        setImmersiveStatusBar()
    }
}
