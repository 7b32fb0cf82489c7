/*
 * Handles clicks within a model list row: only the iv_trash view acts, passing that row's
 * ModelBean to the activity's deleteModel, and other views are ignored.
 */
package app.device.listeners

import android.view.View
import app.base.ItemClickListener
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.ModelBean
import com.calnobex.babylight.device.view.ModelManageActivity

class ModelItemClickListener(@JvmField val activity: ModelManageActivity) : ItemClickListener<ModelBean> {
    override fun onViewClick(view: View, bean: ModelBean) {
        when (view.id) {
            R.id.iv_trash -> activity.deleteModel(bean)
        }
    }
}
