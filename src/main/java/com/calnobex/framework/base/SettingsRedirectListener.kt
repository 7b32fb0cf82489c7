package com.calnobex.framework.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.dialog.DialogBuilder
import app.dialog.MessageDialog

/**
 * Opens this app's page in the system settings, where a permanently denied permission can be
 * granted.
 */
class SettingsRedirectListener(private val activity: Activity) : MessageDialog.OnButtonClickListener {
    /**
     * which and builder are ignored: every button of the dialog opens the settings page.
     */
    override fun onButtonClick(which: Int, builder: DialogBuilder?) {
        // The package URI aims the details page at this app.
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)))
    }
}
