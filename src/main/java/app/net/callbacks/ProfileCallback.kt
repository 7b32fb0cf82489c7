/*
 * Finishes a login by copying the fetched profile's identity fields into the login response,
 * saving it in the session with the owner's account and password, posting a LoginStateEvent, and
 * only then reporting success to the owner's callback.
 */
package app.net.callbacks

import app.session.UserSession
import app.config.util.LoginStateEvent
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataLogin
import com.calnobex.smart.bean.DataProfile
import org.greenrobot.eventbus.EventBus

class ProfileCallback(
    private val owner: UserLoginCallback,
    private val login: DataLogin?
) : HttpCallback<DataProfile>() {
    override fun onSuccess(profile: DataProfile) {
        login?.userid = profile.userId
        login?.username = profile.username
        login?.nickname = profile.nickname
        login?.headPortrait = profile.headPortrait
        login?.uniqueid = profile.uniqueid
        val session = UserSession.getInstance()
        // Throws if login is null, after the field copies above have been skipped.
        session.saveLogin(login!!, owner.account, owner.password, "")
        EventBus.getDefault().post(LoginStateEvent())
        owner.callback.onSuccess(login)
    }

    override fun onError(ex: HttpException) {
        owner.callback.onError(ex)
    }
}
