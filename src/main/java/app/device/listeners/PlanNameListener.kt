/*
 * Applies a name typed in the input dialog to the name label and to the plan being edited, then
 * flags whether it differs from the stored planName.
 */
package app.device.listeners

import android.widget.TextView
import app.widget.InputDialog
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.NewProgramActivity

/**
 * 计划名称输入回调
 */
class PlanNameListener(private val activity: NewProgramActivity) : InputDialog.InputListener{
    override fun onInput(content: String?) {
        //设置名称
        activity.findViewById<TextView>(R.id.tv_plan_name).text = content
        activity.plan?.name = content
        // The comparison is against planName, so typing the original name back clears the flag. If
        // plan is null the name is not stored, and content is compared with null.
        activity.nameChanged = activity.planName != activity.plan?.name
    }
}
