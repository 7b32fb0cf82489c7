/*
 * Shows sleep plans as RecyclerView rows, decoding each plan's JSON content into a CommandBean for
 * its lock icon, time range and tinted icon. Clicks and switch toggles go through
 * PlanClickListener and PlanSwitchListener. Those read this adapter's listener fields when the
 * event fires, so a listener set after binding still applies.
 */
package app.mode.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.ItemClickListener
import app.base.SwitchListener
import app.device.WhileNoiseManager
import app.device2.ImageLoader
import app.device2.JsonUtils
import app.widget.colorpick.ColorConverter
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.CommandBean
import com.calnobex.babylight.device.bean.PlanBean
import com.calnobex.babylight.device.bean.WhileNoise
import com.calnobex.framework.widgets.SwitchView

class PlanAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter owns this list. setPlans refills it, and getPlans returns this same list, so
     * edits made through it trigger no change notification.
     */
    private var plans: ArrayList<PlanBean> = ArrayList()

    internal var onSwitchChangeListener: SwitchListener<PlanBean>? = null

    internal var onItemClickListener: ItemClickListener<PlanBean>? = null

    /**
     * Set in onCreateViewHolder and read by bindIcon, so bindIcon must not run before the first
     * view holder exists.
     */
    private lateinit var context: Context
    override fun getItemCount(): Int {
        return plans.size
    }

    fun setOnItemClickListener(listener: ItemClickListener<PlanBean>) {
        onItemClickListener = listener
    }

    fun setOnSwitchChangeListener(listener: SwitchListener<PlanBean>) {
        onSwitchChangeListener = listener
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the adapter, then
     * redraws every row.
     */
    fun setPlans(planList: ArrayList<PlanBean>) {
        plans.clear()
        plans.addAll(planList)
        this.notifyDataSetChanged()
    }

    fun getPlans(): ArrayList<PlanBean> {
        return plans
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        this.context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_plan, parent, false)
        return PlanViewHolder(view)
    }

    class PlanViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = plans[position]
        /**
         * The listeners are recreated on each bind, so a recycled row reports the plan it now
         * shows.
         */
        holder.itemView.setOnClickListener(PlanClickListener(this, item))

        val command: CommandBean =
            JsonUtils.fromJson(item.content, PlanCommandTypeToken().type)
        holder.itemView.findViewById<TextView>(R.id.tv_program_name).text = item.name
        if (command.switch_child_lock == 1) {
            holder.itemView.findViewById<ImageView>(R.id.iv_program_lock).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_program_lock).visibility = View.GONE
        }
        holder.itemView.findViewById<SwitchView>(R.id.sw_program)
            .setOnStateChangedListener(PlanSwitchListener(this, item))
        /**
         * A planStatus of 1 shows the switch on; any other value shows it off.
         */
        holder.itemView.findViewById<SwitchView>(R.id.sw_program).isOpened = (1 == item.planStatus)

        val iconImg: ImageView = holder.itemView.findViewById(R.id.iv_program_pic);
        bindIcon(iconImg, item.content)

        /**
         * Builds "HH:MM - HH:MM". For example, on 22:5 and off 7:30 give "22:05 - 07:30".
         */
        holder.itemView.findViewById<TextView>(R.id.tv_program_time).text =
            "${formatTwoDigits(command.sleep_on_time?.h)}:${formatTwoDigits(command.sleep_on_time?.m)} - " +
                    "${formatTwoDigits(command.sleep_off_time?.h)}:${formatTwoDigits(command.sleep_off_time?.m)}"
    }

    /**
     * Parses content itself. Falls back to the sleep drawable when no noise matches the id or the
     * match has no icon URL.
     */
    fun bindIcon(iconImg: ImageView, content: String?){
        val command: CommandBean =
            JsonUtils.fromJson(content, IconCommandTypeToken().type)

        val whiteNoiseData: WhileNoise? = WhileNoiseManager.getInstance().findNoise(command.while_noise_file_id)

        if (whiteNoiseData == null || TextUtils.isEmpty(whiteNoiseData.iconUrl)) {
            iconImg.setImageResource(R.drawable.ic_sleep_solid)
        } else {
            ImageLoader.loadImage(this.context, whiteNoiseData.iconUrl, iconImg, R.drawable.ic_sleep_solid)
        }

        // Tints only when the light is on. Color mode 1 uses rgb_value_value, which must then be
        // non-null; otherwise a fixed color is used. With the light off, any tint left from a
        // recycled row is cleared.
        if (command.switch_light == 1) {
            if (command.switch_color_mode == 1){
                iconImg.setColorFilter(ColorConverter.parseColor(command.rgb_value_value!!))
            }else{
                iconImg.setColorFilter(ColorConverter.parseColor("FDB381"))
            }
        } else {
            iconImg.clearColorFilter()
        }
    }

    /**
     * Pads single digits: 7 gives "07" and 12 gives "12". Null gives an empty string, leaving only
     * the colon.
     */
    fun formatTwoDigits(value: Int?): String {
        if (value == null) return ""
        return if (value < 10) "0$value" else "$value"
    }
}
