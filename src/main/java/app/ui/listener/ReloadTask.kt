/*
 * Runnable that reloads the activity's web view if one exists.
 */
package app.ui.listener

import com.calnobex.babylight.home.view.BaseWebActivity

class ReloadTask(private val activity: BaseWebActivity) : Runnable {

    override fun run() {
        activity.webView?.reload()
    }
}
