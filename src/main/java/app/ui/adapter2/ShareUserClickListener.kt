/*
 * Passes a row's click and its item, possibly null, to the adapter's itemClickListener, and does
 * nothing when none is set.
 */
package app.ui.adapter2

import android.view.View
import com.calnobex.babylight.user.bean.ShareUserBean

internal class ShareUserClickListener(
    private val adapter: app.ui.adapter2.ShareUserAdapter,
    private val item: ShareUserBean?
) : View.OnClickListener {
    open override fun onClick(v: View) {
        if (adapter.itemClickListener !=  null) {
            adapter.itemClickListener?.onViewClick(v, item)
        }
    }
}
