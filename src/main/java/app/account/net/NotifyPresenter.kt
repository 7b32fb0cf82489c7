package app.account.net

import android.content.Context
import app.device.list.MessageView
import app.network.DialogHolder
import androidx.lifecycle.Lifecycle as f_2
import com.calnobex.babylight.intelnet.BabyPresenter
import com.calnobex.smart.net.MessagePresenter

class NotifyPresenter(context: Context) : DialogHolder(context) {

    val activity: MessageView = context as MessageView
    val messagePresenter: MessagePresenter =  MessagePresenter(context)
    val babyPresenter: BabyPresenter =  BabyPresenter(context)

    override fun bindLifecycle(lifecycle: f_2) {
        lifecycle.addObserver(messagePresenter)
        lifecycle.addObserver(babyPresenter)
    }

    fun loadMessages() =  messagePresenter.removeNotices(
            ClearMessagesCallback(this, dialog))

    fun loadBabyInfo() = babyPresenter.getBaseSettings(
            PushSettingCallback(this, dialog))

    fun loadMessageList() =  messagePresenter.markNoticesRead(
            ClearUnreadCallback(this, dialog))

    fun loadMessagesFrom(lastId: String) =  messagePresenter.listNotices(lastId,
            MessageListCallback(this, lastId, dialog))

    fun setPushSwitch(switch: Int) {
        mapOf("pushSwitch" to switch)
        babyPresenter.setPushSwitch(switch, PushSwitchCallback2(this, switch, dialog))
    }


}
