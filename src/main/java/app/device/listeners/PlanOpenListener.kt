/*
 * Opens the plan editing screen for a clicked plan row, passing the PlanBean in the intent under
 * the key extra_model.
 */
package app.device.listeners

import android.content.Intent
import android.view.View
import app.base.ItemClickListener
import com.calnobex.babylight.device.bean.PlanBean
import com.calnobex.babylight.device.view.NewProgramActivity
import com.calnobex.babylight.device.view.ProgramActivity

/**
 * 计划点击事件回调
 */
class PlanOpenListener(val activity: ProgramActivity) : ItemClickListener<PlanBean> {
    override fun onViewClick(view: View, model: PlanBean) {
        // The clicked view is not used, only the model.
        val intent = Intent(activity, NewProgramActivity::class.java)
        intent.putExtra("extra_model", model)
        activity.startActivity(intent)
    }
}
