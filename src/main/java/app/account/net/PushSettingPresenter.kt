/*
 * Reads and changes the push-reminder switch through its own BabyPresenter. Results go to the
 * PushSettingView through PushStatusCallback or PushSwitchCallback, and both callbacks use the
 * shared dialog. bindLifecycle attaches the BabyPresenter to the caller's lifecycle.
 */
package app.account.net

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.network.DialogHolder
import app.ui.listener.PushSettingView
import com.calnobex.babylight.intelnet.BabyPresenter

/**
 * Casts the context to PushSettingView, so construction throws unless the context implements that
 * interface.
 */
class PushSettingPresenter(context: Context) : DialogHolder(context) {

    var view: PushSettingView? = context as PushSettingView
    private val context: Context = context
    private val babyPresenter: BabyPresenter = BabyPresenter(context)

    override fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(babyPresenter)
    }

    fun fetchPushSetting() {
        babyPresenter.getBaseSettings(PushStatusCallback(this, dialog))
    }

    fun setPushSwitch(setting: Int) {
        // The requested value travels in the callback, because the success reply is only a String
        // and is not used to learn the new switch state.
        babyPresenter.setPushSwitch(setting, PushSwitchCallback(this, setting, dialog))
    }
}
