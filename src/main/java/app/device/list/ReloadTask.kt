/*
 * Reloads the fragment's web view, if it exists, when run.
 */
package app.device.list

class ReloadTask(private val fragment: WebFragment) : Runnable {
        override fun run() {
            this.fragment.webView?.reload()
        }
    }
