/*
 * Turns a switch's open and close callbacks into one onSwitchChanged call carrying true or false,
 * the switch and its plan, if the adapter has a listener.
 */
package app.mode.adapter

import com.calnobex.babylight.device.bean.PlanBean
import com.calnobex.framework.widgets.SwitchView

class PlanSwitchListener(private val parent: PlanAdapter, private val plan: PlanBean) :
    SwitchView.OnStateChangedListener {
    override fun onOpened(view: SwitchView?) {
        parent.onSwitchChangeListener?.onSwitchChanged(true, view, plan)
    }

    override fun onClosed(view: SwitchView?) {
        parent.onSwitchChangeListener?.onSwitchChanged(false, view, plan)
    }

}
