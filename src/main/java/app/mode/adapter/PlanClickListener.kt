/*
 * Forwards a row click, with its bound plan, to the adapter's item listener if one is set.
 */
package app.mode.adapter

import android.view.View
import com.calnobex.babylight.device.bean.PlanBean

class PlanClickListener(private val adapter: PlanAdapter, private val plan: PlanBean) :
    View.OnClickListener {
    override fun onClick(view: View) {
        adapter.onItemClickListener?.onViewClick(view, plan)
    }
}
