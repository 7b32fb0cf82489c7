/*
 * Passes text typed into an input dialog to the account screen's nickname presenter.
 */
package app.user.listener

import app.widget.InputDialog
import com.calnobex.babylight.user.view.AccountSettingActivity

class AccountNameListener(
    private val activity: AccountSettingActivity
) : InputDialog.InputListener {

    override fun onInput(input: String) {
        // The input goes on unchanged; a null presenter makes this a no-op.
        activity.nicknamePresenter()?.modifyNickname(input)
    }
}
