package app.ui.listener

import android.content.Intent
import app.callback.LoadingView
import com.calnobex.babylight.home.view.DeviceNetGuideActivity
import com.calnobex.babylight.home.view.DeviceSearchActivity

/**
 * 开启搜索界面
 *
 */
class OpenSearchListener(private val activity: DeviceNetGuideActivity) : LoadingView {

    /**
     * Opening the search screen takes the place of showing a loading state; hide does nothing.
     */
    override fun show() {
        activity.startActivity(Intent(activity, DeviceSearchActivity::class.java))
    }

    override fun hide() {

    }
}
