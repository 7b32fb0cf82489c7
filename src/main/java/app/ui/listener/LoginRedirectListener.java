/*
 * Sends the user to login from a message dialog: it dismisses the dialog, asks ActivityStack to
 * finish the activities above MainActivity by simple name, then starts LoginActivity from the
 * given activity.
 */
package app.ui.listener;

import android.content.Intent;

import app.base.ActivityStack;
import app.dialog.DialogBuilder;
import app.dialog.MessageDialog;

import com.calnobex.babylight.home.view.MainActivity;
import com.calnobex.babylight.home.view.MyBaseActivity;
import com.calnobex.babylight.user.view.LoginActivity;

public class LoginRedirectListener implements MessageDialog.OnButtonClickListener {

    public final MyBaseActivity activity;
    public final MessageDialog dialog;

    public LoginRedirectListener(MyBaseActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(int which, DialogBuilder builder) {
        dialog.dismiss();
        ActivityStack.getInstance().finishActivitiesAbove(MainActivity.class.getSimpleName());
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
