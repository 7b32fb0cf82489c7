/*
 * Wraps a loading layout whose label is shown or hidden according to its text. setMessage writes
 * the text and forces the label visible. show() recomputes visibility, so an empty message is
 * hidden at show time.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import app.base.BaseDialog
import com.calnobex.framework.R

class LoadingDialog(context: Context) : BaseDialog(context, R.style.LoadingDialog) {
    private val rootView: View

    init {
        rootView = View.inflate(context, R.layout.framework_dialog_loading, null)
        setContentView(rootView)
    }

    fun configureCancelable(cancelable: Boolean): LoadingDialog {
        super.setCancelable(cancelable)
        return this
    }

    /**
     * Shows the message label only when setMessage gave it a text.
     */
    override fun show() {
        val loadingTv = rootView.findViewById<TextView>(R.id.loading_tv)
        loadingTv.visibility = if (loadingTv.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        super.show()
    }

    fun setMessage(showStr: String?) {
        // Makes the label visible, also on a dialog already showing.
        rootView.findViewById<TextView>(R.id.loading_tv).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.loading_tv).text = showStr
    }

    fun closeLoading() {
        // Dismisses through the base class; the inflated view is kept, so the instance can be
        // shown again.
        super.dismiss()
    }
}
