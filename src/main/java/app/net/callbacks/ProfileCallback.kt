package app.net.callbacks

import app.session.UserSession
import app.config.util.LoginStateEvent as LoginEvent
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.bean.DataLogin
import com.calnobex.smart.bean.DataProfile
import org.greenrobot.eventbus.EventBus

/**
 * Second step of user login: copies profile fields into the login result, saves it, then notifies.
 */
class ProfileCallback(
    private val owner: UserLoginCallback,
    private val login: DataLogin?
) : HttpCallback<DataProfile>() {
    override fun onSuccess(it: DataProfile) {
        login?.userid = it.userId
        login?.username = it.username
        login?.nickname = it.nickname
        login?.headPortrait = it.headPortrait
        login?.uniqueid = it.uniqueid
        val session = UserSession.getInstance()
        // Throws when login is null; the stored credentials come from the owning
        // UserLoginCallback.
        session.saveLogin(login!!, owner.account, owner.password, "")
        // The event is posted before the caller's success callback runs.
        EventBus.getDefault().post(LoginEvent())
        owner.callback.onSuccess(login)
    }

    override fun onError(ex: HttpException) {
        owner.callback.onError(ex)
    }
}
