package app.device.list

import android.text.TextUtils
import app.base.App
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult

class TokenCompleteListener(private val fragment: DeviceListFragment) : OnCompleteListener<InstanceIdResult> {
        override fun onComplete(task: Task<InstanceIdResult>) {
            if (!task.isSuccessful) {
                LogUtils.d("获取google token失败", task.exception)
                return
            }
            // The token is reported to the server and stored only when it is not empty; its value
            // is never logged.
            val googleToken = task.result?.token
            LogUtils.d("google token:", if (TextUtils.isEmpty(googleToken)) "empty" else "<hidden>")
            if (!TextUtils.isEmpty(googleToken)) {
                fragment.presenter?.reportPushToken(googleToken!!)
                App.getInstance()?.sharedPreference?.putString("share_str_push_token", googleToken)
            }
        }
    }
