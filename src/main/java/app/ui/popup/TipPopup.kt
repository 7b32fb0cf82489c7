package app.ui.popup

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calnobex.babylight.R

/**
 * 提示
 */
class TipPopup(context: AppCompatActivity, tipText: String?) : PopupWindow(context) {
    private var activity: AppCompatActivity = context
    private val rootView: View
    private var tipText: String? = null
    /**
     * Both values are 0 unless the measure in init ran.
     */
    var contentHeight = 0
    var contentWidth = 0

    init {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(R.layout.pop_tip, null)
        contentView = rootView
        isFocusable = true
        // Measuring with unspecified specs gives the natural size, which callers use through the
        // getters to position the popup before it is shown.
        rootView.measure(0, 0)
        contentHeight =
            rootView.measuredHeight.also { contentWidth = rootView.measuredWidth }
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.col_e5e5e5))
        isOutsideTouchable = true
        this.tipText = tipText
        // A null or empty tip keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(this.tipText)) {
            (rootView.findViewById<View>(R.id.tv_read) as TextView).text = this.tipText
        }
    }
}
