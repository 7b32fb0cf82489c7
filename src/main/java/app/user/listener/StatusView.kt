/*
 * Callback for views that only need to be told to refresh their contents.
 */
package app.user.listener

import app.base.TextCallback

interface StatusView : TextCallback {
    fun refresh()
}
