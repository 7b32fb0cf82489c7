/*
 * Wraps MessagePresenter and BabyPresenter for the message screen, whose Context must implement
 * MessageView or the cast throws. Each public method starts one request and gives it a new
 * callback that carries this presenter and the shared loading dialog. Results then reach the
 * screen through activity.
 */
package app.account.net

import android.content.Context
import app.device.list.MessageView
import app.network.DialogHolder
import androidx.lifecycle.Lifecycle
import com.calnobex.babylight.intelnet.BabyPresenter
import com.calnobex.smart.net.MessagePresenter

class NotifyPresenter(context: Context) : DialogHolder(context) {

    val activity: MessageView = context as MessageView
    val messagePresenter: MessagePresenter =  MessagePresenter(context)
    val babyPresenter: BabyPresenter =  BabyPresenter(context)

    /**
     * Both delegate presenters are registered, so each follows the screen's lifecycle.
     */
    override fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(messagePresenter)
        lifecycle.addObserver(babyPresenter)
    }

    fun clearAllMessages() =  messagePresenter.removeNotices(
            ClearMessagesCallback(this, dialog))

    fun loadPushSetting() = babyPresenter.getBaseSettings(
            PushSettingCallback(this, dialog))

    fun markAllRead() =  messagePresenter.markNoticesRead(
            ClearUnreadCallback(this, dialog))

    fun loadMessagesFrom(lastId: String) =  messagePresenter.listNotices(lastId,
            MessageListCallback(this, lastId, dialog))

    /**
     * The requested value also goes into the callback, which reports that same value back to the
     * screen on success.
     */
    fun setPushSwitch(switch: Int) {
        mapOf("pushSwitch" to switch)
        babyPresenter.setPushSwitch(switch, NotifyPushSwitchCallback(this, switch, dialog))
    }


}
