/*
 * Shows a bottom sheet for choosing a colour from a wheel, a transparent swatch or four
 * recent-colour swatches, with an on/off switch that slides the panel in or out. Every pick,
 * switch change, confirm and cancel is reported through ColorPickCallback. Each time the dialog is
 * shown, ColorPickShowListener calls onShown. That reloads the recent colours from PreferenceStore
 * and marks the swatch matching preColor, so setPreColor must come before show. Confirming writes
 * the last chosen colour into that stored history of at most four entries before dismissing.
 */
package app.dialog.picker

import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.device2.PreferenceStore
import app.widget.colorpick.ColorChangeListener
import com.calnobex.babylight.R
import com.calnobex.babylight.widgets.colorpick.CircleColorPicker
import com.calnobex.framework.widgets.SwitchView

/**
 * 颜色选择对话框
 */
class ColorPickDialog(private val activity: AppCompatActivity, private var openState: Int
                      , var mColorListener: ColorPickCallback) : View.OnClickListener, ColorChangeListener {

    private val dialog: Dialog
    /**
     * Recent colours with the oldest first and the newest last, trimmed to four by
     * saveRecentColors and stored as a comma-separated string.
     */
    private val recentColors: ArrayList<Int>
    private val rootView: View = View.inflate(activity, R.layout.dialog_color_pick, null)
    /**
     * All four animators are created on first use and reused on later slides.
     */
    private var showRootAnimator: ObjectAnimator? = null
    private var showButtonsAnimator: ObjectAnimator? = null
    private var selectedView: View? = null
    private var hideRootAnimator: ObjectAnimator? = null
    private var hideButtonsAnimator: ObjectAnimator? = null
    /**
     * Last colour from the wheel or a recent swatch; 0 means nothing to save, and picking the
     * transparent swatch leaves it unchanged.
     */
    private var selectedColor: Int = 0
    /**
     * Colour to mark as preselected when the recent colours load; -1 selects the transparent
     * swatch, and null marks nothing.
     */
    private var preColor: Int? = null

    init {
        recentColors = ArrayList(4)
        dialog = Dialog(activity, R.style.ActionSheetDialogStyle)
        dialog.setContentView(rootView)
        val dialogWindow = dialog.window
        dialogWindow?.setGravity(Gravity.BOTTOM)
        dialogWindow?.setLayout(activity.resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Touches outside the sheet do not close it, so the buttons or an explicit dismiss end it.
        dialog.setCanceledOnTouchOutside(false)
        // Runs after the dialog exists because bindListeners installs the dialog's show listener;
        // initSwitch then sets the starting panel offset from openState.
        bindListeners()
        initSwitch()
    }

    companion object {
        /**
         * Lets ColorPickShowListener reach the private loader, and runs on every show.
         */
        fun onShown(picker: ColorPickDialog) {
            picker.loadRecentColors()
        }

    }

    interface ColorPickCallback {
        fun onConfirm()

        fun onColorPicked(color: Int)

        fun onSwitchChanged(state: Int)

        fun onCancel()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun show() {
        dialog.show()
    }

    private fun slideOutPanel() {
        val root = rootView.findViewById<LinearLayout>(R.id.ll_content)
        // The height is read on the first hide and fixed into the animator, so later hides reuse
        // that distance even if the layout height changes.
        val height = root.height.toFloat()
        if (null == hideRootAnimator) {
            hideRootAnimator = ObjectAnimator.ofFloat(rootView, "translationY", height)
            hideRootAnimator!!.duration = 500
        }
        if (null == hideButtonsAnimator) {
            // The button row sits inside rootView, so moving it by -height while the root moves by
            // +height keeps the buttons at their screen position while the rest slides down.
            hideButtonsAnimator = ObjectAnimator.ofFloat(rootView.findViewById<LinearLayout>(R.id.ll_btn), "translationY", -height)
            hideButtonsAnimator!!.duration = 500
        }
        hideRootAnimator!!.start()
        hideButtonsAnimator!!.start()
    }

    private fun slideInPanel() {
        if (null == showRootAnimator) {
            // Returns both views to offset 0 over 500 ms, undoing slideOutPanel or the starting
            // offset set in initSwitch.
            showRootAnimator = ObjectAnimator.ofFloat(rootView, "translationY", 0f)
            showRootAnimator!!.duration = 500
        }
        if (null == showButtonsAnimator) {
            showButtonsAnimator = ObjectAnimator.ofFloat(rootView.findViewById<LinearLayout>(R.id.ll_btn), "translationY", 0f)
            showButtonsAnimator!!.duration = 500
        }
        showRootAnimator!!.start()
        showButtonsAnimator!!.start()
    }

    private fun loadRecentColors() {
        val pref = PreferenceStore.getInstance(activity)
        var recentColorsStr: String? = pref?.getString("share_str_colors_history", "")
        // A missing or empty history falls back to four default values.
        if (TextUtils.isEmpty(recentColorsStr)) {
            recentColorsStr = "-15990966,-16074241,-14840,-60667"
        }
        // The pieces are walked from last to first, so the newest colour fills v_2. For example,
        // "a,b,c,d" gives v_2=d, v_3=c, v_4=b and v_5=a, and add(0, …) rebuilds recentColors as
        // [a,b,c,d].
        val recentColorList = recentColorsStr!!.split(",")
        var index = 0
        recentColors.clear()

        for (i in recentColorList.indices.reversed()) {
            val aRecentColorStr = recentColorList[i]
            // An empty piece ends loading at once, leaving the swatches not yet reached as they
            // were and skipping the preColor step below.
            if (TextUtils.isEmpty(aRecentColorStr)) {
                return
            }
            // A piece that is not an integer makes parseInt throw.
            val aRecentColor = Integer.parseInt(aRecentColorStr)
            // Loading is triggered on every show and starts from an empty list.
            recentColors.add(0, aRecentColor)
            // Only the first four pieces read get a swatch; any further pieces still enter
            // recentColors.
            when (index) {
                0 -> {
                    ((rootView.findViewById<View>(R.id.v_2) as ImageView).drawable as GradientDrawable).setColor(aRecentColor)
                    (rootView.findViewById<View>(R.id.v_2) as ImageView).tag = aRecentColor //颜色值和标记关连
                    // The click listener is attached only here, together with the tag, so onClick
                    // can cast the tag to Int.
                    rootView.findViewById<View>(R.id.v_2).setOnClickListener(this)
                    markSelected(aRecentColor, rootView.findViewById(R.id.v_s2))
                }
                1 -> {
                    ((rootView.findViewById<View>(R.id.v_3) as ImageView).drawable as GradientDrawable).setColor(aRecentColor)
                    (rootView.findViewById<View>(R.id.v_3) as ImageView).tag = aRecentColor
                    rootView.findViewById<View>(R.id.v_3).setOnClickListener(this)
                    markSelected(aRecentColor, rootView.findViewById(R.id.v_s3))
                }
                2 -> {
                    ((rootView.findViewById<View>(R.id.v_4) as ImageView).drawable as GradientDrawable).setColor(aRecentColor)
                    (rootView.findViewById<View>(R.id.v_4) as ImageView).tag = aRecentColor
                    rootView.findViewById<View>(R.id.v_4).setOnClickListener(this)
                    markSelected(aRecentColor, rootView.findViewById(R.id.v_s4))
                }
                3 -> {
                    ((rootView.findViewById<View>(R.id.v_5) as ImageView).drawable as GradientDrawable).setColor(aRecentColor)
                    (rootView.findViewById<View>(R.id.v_5) as ImageView).tag = aRecentColor
                    rootView.findViewById<View>(R.id.v_5).setOnClickListener(this)
                    markSelected(aRecentColor, rootView.findViewById(R.id.v_s5))
                }
            }
            index++
        }
        val tmpPreColor = preColor
        // Passes preColor to the wheel unless it is missing or -1, the transparent marker.
        if (null != tmpPreColor && tmpPreColor != -1) {
            (rootView.findViewById<View>(R.id.ccp) as CircleColorPicker).setPreColor(preColor!!)
        }

    }

    private fun bindListeners() {
        (rootView.findViewById<View>(R.id.ccp) as CircleColorPicker).setOnColorChangedListener(this)
        (rootView.findViewById<View>(R.id.sw_open) as SwitchView).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.bt_cancel).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.bt_ok).setOnClickListener(this)

        //透明色背景
        rootView.findViewById<View>(R.id.v_1).setOnClickListener(this)

        //监听显示后的事件
        dialog.setOnShowListener(ColorPickShowListener(this))
    }

    private fun initSwitch() {
        var switchState = 0
        // openState 1 means on, and any other value is treated as off.
        if (openState == 1) {
            switchState = 1
        }
        val s = rootView.findViewById<View>(R.id.sw_open) as SwitchView
        s.setOpened(switchState == 1)
        if (switchState == 1) {
            (rootView.findViewById<View>(R.id.tv_sw_color) as TextView).setText(activity.getString(R.string.colorpicker_sw_on))
        } else {
            (rootView.findViewById<View>(R.id.tv_sw_color) as TextView).setText(activity.getString(R.string.colorpicker_sw_off))
            // When starting off, the root is pushed down by one list-item height and the button
            // row up by the same amount, so the panel starts lowered while the buttons keep their
            // screen position.
            val height = activity.resources.getDimension(R.dimen.md_listitem_height)
            rootView.translationY = height
            (rootView.findViewById<View>(R.id.ll_btn) as LinearLayout).translationY = -height
        }
    }

    private fun saveRecentColors() {
        // 0 means no colour was chosen from the wheel or a recent swatch, so the history stays
        // unchanged.
        if (selectedColor == 0) {
            return
        }
        // A re-picked colour moves to the end instead of appearing twice, and the oldest entry is
        // dropped past four. For example, [a,b,c,d] plus e gives [b,c,d,e], and [a,b,c,d] plus b
        // gives [a,c,d,b].
        recentColors.remove(selectedColor)
        recentColors.add(selectedColor)
        if (recentColors.size > 4) {
            recentColors.removeAt(0)
        }
        val sb = StringBuilder()
        for (i in recentColors) {
            sb.append("," + i)
        }
        // Every entry was prefixed with a comma, so the first character is dropped. The list holds
        // at least the colour just added, so it is never empty at this point.
        sb.deleteCharAt(0)
        val pref = PreferenceStore.getInstance(activity)
        pref?.putString("share_str_colors_history", sb.toString())
    }

    /**
     * Must be called before show to affect the swatch marking and the wheel's preset colour,
     * because both are applied when the dialog is shown.
     */
    fun setPreColor(color: Int) {
        preColor = color
    }

    private fun animatePanel(open: Boolean) {
        if (open) {
            slideInPanel()
        } else {
            slideOutPanel()
        }
    }

    private fun setSelectedView(v: View) {
        // Keeps at most one selection indicator visible by hiding the previous one before showing
        // v.
        if (v == selectedView) {
            return
        }
        if (null != selectedView) {
            selectedView!!.visibility = View.INVISIBLE
        }
        v.visibility = View.VISIBLE
        selectedView = v
    }

    private fun markSelected(color: Int, v: View) {
        //标识是否底部透明色是否为选中色
        if (preColor != null) {
            // With preColor -1 the transparent swatch's indicator is marked whatever the colour;
            // otherwise only the swatch whose colour equals preColor is marked.
            if (preColor == -1) {
                setSelectedView(rootView.findViewById(R.id.v_s1))
                return
            }
            if (preColor != null && color == preColor) { //预先设置的颜色
                setSelectedView(v)
                return
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.sw_open -> {
                // Reads the switch state at click time and reports it as 1 or 0, then slides the
                // panel in when the switch is on and out when it is off.
                openState = if ((rootView.findViewById<View>(R.id.sw_open) as SwitchView).isOpened()) 1 else 0
                mColorListener.onSwitchChanged(openState)
                animatePanel((rootView.findViewById<View>(R.id.sw_open) as SwitchView).isOpened())
            }

            R.id.bt_ok -> {
                // The history is saved before onConfirm and dismiss; cancel skips saving.
                saveRecentColors()
                mColorListener.onConfirm()
                dismiss()
            }

            R.id.bt_cancel -> {
                mColorListener.onCancel()
                dismiss()
            }

            R.id.v_1 -> {
                // The transparent choice is reported as 0 and clears the wheel but leaves
                // selectedColor as it was, so a later confirm saves whatever selectedColor still
                // holds.
                setSelectedView(rootView.findViewById(R.id.v_s1))
                mColorListener.onColorPicked(0)
                (rootView.findViewById<View>(R.id.ccp) as CircleColorPicker).clearColor()
            }

            R.id.v_2 -> {
                // The swatch's tag holds the colour set in loadRecentColors; it becomes the
                // selection, moves the wheel and is reported. v_3 to v_5 follow the same steps.
                selectedColor = (rootView.findViewById<View>(R.id.v_2) as ImageView).tag as Int
                setSelectedView(rootView.findViewById(R.id.v_s2))
                (rootView.findViewById<View>(R.id.ccp) as CircleColorPicker).setColor(selectedColor)
                mColorListener.onColorPicked(selectedColor)
            }

            R.id.v_3 -> {
                selectedColor = (rootView.findViewById<View>(R.id.v_3) as ImageView).tag as Int
                setSelectedView(rootView.findViewById(R.id.v_s3))
                (rootView.findViewById<View>(R.id.ccp) as CircleColorPicker).setColor(selectedColor)
                mColorListener.onColorPicked(selectedColor)
            }

            R.id.v_4 -> {
                selectedColor = (rootView.findViewById<View>(R.id.v_4) as ImageView).tag as Int
                setSelectedView(rootView.findViewById(R.id.v_s4))
                (rootView.findViewById<View>(R.id.ccp) as CircleColorPicker).setColor(selectedColor)
                mColorListener.onColorPicked(selectedColor)
            }

            R.id.v_5 -> {
                selectedColor = (rootView.findViewById<View>(R.id.v_5) as ImageView).tag as Int
                setSelectedView(rootView.findViewById(R.id.v_s5))
                (rootView.findViewById<View>(R.id.ccp) as CircleColorPicker).setColor(selectedColor)
                mColorListener.onColorPicked(selectedColor)
            }
        }
    }

    /*
     * implements ColorChangeListener
     */
    override fun onColorChanged(color: Int) {
        // Wheel changes update selectedColor and are reported at once, before any confirm.
        selectedColor = color

        mColorListener.onColorPicked(selectedColor)
    }
}
