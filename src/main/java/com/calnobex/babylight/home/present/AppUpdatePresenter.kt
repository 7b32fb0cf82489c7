package com.calnobex.babylight.home.present

import android.content.Context
import app.base.TextCallback
import app.device2.TaskExecutor
import app.account.net.UpgradeCommandTask
import com.calnobex.smart.net.SmartPresenter

/**
 * The Context passed in must also implement TextCallback, or construction fails with a
 * ClassCastException.
 */
class AppUpdatePresenter(context: Context) : SmartPresenter(context) {

    val activity = context as TextCallback


    fun dispatchCommand(command: Map<String, Any?>) {
        // The upgrade command runs through the task executor rather than directly; the task receives this
        // presenter and the raw command map.
        TaskExecutor.getInstance().execute(UpgradeCommandTask(this, command))
    }


}
