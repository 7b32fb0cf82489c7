package app.ui.popup

import android.view.View

class MessageReadClickListener(private val messagePopup: MessagePopup) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The listener runs before dismiss, so it still sees the popup open.
        messagePopup.getListener().onReadClick()
        messagePopup.dismiss()
    }
}
