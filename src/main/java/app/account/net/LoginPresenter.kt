/*
 * Drives login for a screen whose Context is also its TextCallback view. login sends the
 * credentials through UserPresenter with a LoginCallback, and a successful login comes back here
 * to requestCollectionMessage.
 */
package app.account.net

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.base.TextCallback
import app.network.DialogHolder
import com.calnobex.smart.net.UserPresenter

class LoginPresenter(private val context: Context) : DialogHolder(context) {

    /**
     * The cast throws at construction unless the Context implements TextCallback.
     */
    val view: TextCallback = context as TextCallback
    private val userPresenter: UserPresenter = UserPresenter(context)

    override fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(userPresenter)
    }

    fun requestCollectionMessage() {
        userPresenter.collectAppVersion(
                CollectionCallback(this, dialog))
    }

    fun login(email: String, password: String) {
        userPresenter.login(email, password,
                LoginCallback(this), false)
    }

}
