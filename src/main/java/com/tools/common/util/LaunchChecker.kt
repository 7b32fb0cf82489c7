package com.tools.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Launch check of the splash screen: valid only when the activity was started the way the phone's
 * launcher starts this app (MAIN/LAUNCHER intent aimed at the package's launch activity).
 */
object LaunchChecker {

    fun isValid(context: Context): Boolean {
        // A context that is not an activity has no intent and fails.
        val intent = (context as? Activity)?.intent ?: return false
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return false
        // Comparing components rejects a launcher intent aimed at some other activity of the
        // package.
        return Intent.ACTION_MAIN == intent.action && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && launch.component == intent.component
    }
}
