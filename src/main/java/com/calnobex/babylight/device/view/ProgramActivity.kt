/*
 * Shows a device's plans as a list with swipe menus and as a weekly bar chart, and opens the
 * add-plan dialog with preset templates. Data arrives through the PlanListener callbacks that
 * ProgramPresenter calls. When no white noise is cached, onNoiseListLoaded asks for the plans
 * after the noise list arrives; otherwise setupRecyclerView asks for them at once. onPlansLoaded
 * and onPlanRemoved then update the adapter, rebuild the chart with buildBars and show or hide the
 * empty view. planList, selectedIndex and switchView are state that the outside listeners and
 * callbacks read or set.
 */
package com.calnobex.babylight.device.view

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.AlertHelper
import app.device2.JsonUtils
import app.mode.adapter.PlanAdapter
import app.dialog.picker.AddProgramDialog
import app.bean.wrapper.PlanHolder
import app.device.listeners.PlanItemClickListener
import app.device.listeners.PlanListener
import app.device.listeners.PlanMenuCreator
import app.device.listeners.PlanOpenListener
import app.device.listeners.PlanSwitchListener
import app.device.listeners.ProgramBackClickListener
import app.device.DeviceManager
import app.device.WhileNoiseManager
import app.widget.colorpick.ColorConverter
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.CommandBean
import com.calnobex.babylight.device.bean.PlanBarBean
import com.calnobex.babylight.device.bean.PlanBean
import com.calnobex.babylight.device.present.ProgramPresenter
import com.calnobex.framework.widgets.SwitchView
import kotlinx.android.synthetic.main.activity_program.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.roundToInt

/**
 * 处理设备计划
 */

class ProgramActivity : DeviceBaseActivity(), View.OnClickListener,
    PlanListener {

    /**
     * Created in onCreate before any fetch and added as a lifecycle observer; the safe calls make
     * fetches before that point do nothing.
     */
    private var presenter: ProgramPresenter? = null
    var adapter: PlanAdapter? = null
        private set
    var switchView: SwitchView? = null

    /**
     * Preset templates read from DeviceManager's cache; onClick indexes them 0 to 2 when starting
     * NewProgramActivity.
     */
    private var presetPlans: List<PlanBean>? = null

    /**
     * Built lazily on the first add tap and reused for each later tap; the cancel and template
     * buttons dismiss it.
     */
    private var planPopup: AddProgramDialog? = null
    /**
     * The plans last drawn in the chart; after a removal it points at the adapter's own list.
     */
    private var planList: ArrayList<PlanBean>? = null
    /**
     * Row that onPlanRemoved deletes; it must be set before that call, as onMessageEvent does.
     */
    var selectedIndex: Int = 0

    /**
     * Both listeners keep a reference to this activity and are attached to the adapter in
     * setupRecyclerView.
     */
    private val itemClickListener = PlanOpenListener(this)

    private val switchChangeListener = PlanSwitchListener(this)

    private fun initToolbar() {
        AlertHelper.setLeftIcon(this, R.drawable.icon_back4, ProgramBackClickListener(this))
        AlertHelper.setTitleText(this, getString(R.string.control_plan))

    }

    /**
     * 设置播放计划列表相关的RecyclerView及适配器
     */
    private fun setupRecyclerView() {
        //设置侧滑菜单
        val menuCreator = PlanMenuCreator(this)
        rv_program_list!!.setSwipeMenuCreator(menuCreator)
        //设置侧滑菜单点击事件
        val menuClickListener = PlanItemClickListener(this)
        rv_program_list!!.setOnItemMenuClickListener(menuClickListener)
        rv_program_list!!.setLayoutManager(LinearLayoutManager(this))
        adapter = PlanAdapter()
        adapter!!.setOnItemClickListener(itemClickListener)
        adapter!!.setOnSwitchChangeListener(switchChangeListener)
        rv_program_list!!.setAdapter(adapter)

        //Fetch the white noise list when it is not cached yet, otherwise request the plans
        device?.also {
            // The noise list is loaded before the plans, and onNoiseListLoaded then requests the
            // plans, so plans are never requested twice here.
            val noises = WhileNoiseManager.getInstance().noises
            if (noises.isNullOrEmpty()) {
                presenter?.fetchWhileNoiseList(it.deviceSn!!)
            } else {
                requestPlans()
            }
        }
    }

    private fun bindAddButton() {
        btn_add!!.setOnClickListener(this)
    }

    /**
     * Request plan list data from Presenter.
     */
    private fun requestPlans() {
        presenter?.fetchPlanList(device?.deviceSn)
    }

    /**
     * Ensure presetPlans reference is initialized and trigger a fetch if empty.
     */
    private fun loadPresetPlans() {
        presetPlans = DeviceManager.getInstance().plans
        if (presetPlans.isNullOrEmpty()) {
            // The fetch is started only when no preset plans are cached; DeviceManager keeps the cached
            // ones.
            presenter?.fetchPrePlanList()
        }
    }

    /**
     * Build bar chart entries from plan list and place them into day containers.
     */
    private fun buildBars() {
        // Converts each enabled plan into bars on a noon-to-noon axis: each day column covers 0 to
        // 1440 minutes from 12:00 of that day to 12:00 of the next day. Times before noon
        // therefore belong to the previous day's column, with 720 added.
        val barList = ArrayList<PlanBarBean>()
        for (bean in planList!!) {
            // Plans whose status is 0 are left out of the chart.
            if (bean.planStatus == 0) {
                continue
            }

            val cmdBean: CommandBean = JsonUtils.fromJson(
                bean.content,
                object : TypeToken<CommandBean>() {}.type
            )
            // Repeat days are comma-separated numbers, 0 for Sunday through 6 for Saturday; empty
            // items, such as the one after a trailing comma, are skipped.
            val days = cmdBean.sleep_reuse_mode?.split(",")

            if (days != null) {
                for (day in days) {
                    if (TextUtils.isEmpty(day)) {
                        continue
                    }
                    var dayInt = day.toInt()
                    val barBean = PlanBarBean()
                    barList.add(barBean)
                    barBean.day = dayInt
                    // Clock times in minutes since midnight, for example 07:30 gives 450; the
                    // shifts below move them onto the noon-based axis.
                    barBean.start = cmdBean.sleep_on_time!!.h * 60 + cmdBean.sleep_on_time!!.m
                    barBean.close = cmdBean.sleep_off_time!!.h * 60 + cmdBean.sleep_off_time!!.m
                    barBean.color = getBarColor(cmdBean)

                    // A morning start lies in the previous day's column, so a second bar is made
                    // there; Sunday (0) wraps to Saturday (6).
                    if (cmdBean.sleep_on_time!!.h < 12) {
                        val subBarBean = PlanBarBean()
                        barList.add(subBarBean)
                        if (dayInt == 0) {
                            subBarBean.day = 6
                        } else {
                            subBarBean.day = dayInt - 1
                        }
                        subBarBean.start = barBean.start
                        subBarBean.color = getBarColor(cmdBean)
                        if (cmdBean.sleep_off_time!!.h < 12) {
                            // Morning to an earlier morning, for example 10:00 (600) to 08:00
                            // (480): the previous column gets 1320 to 1440, and this day's column
                            // gets 0 to 1200.
                            if (barBean.close < barBean.start) {
                                subBarBean.close = 1440
                                subBarBean.start += 720

                                barBean.start = 0
                                barBean.close += 720
                            } else {
                                // Both times fall in the same morning, so only the previous
                                // column's bar is kept: 01:00 to 07:00 becomes 780 to 1140 there.
                                barList.remove(barBean)
                                subBarBean.close = barBean.close
                                subBarBean.close += 720
                                subBarBean.start += 720
                            }
                        } else {
                            // Morning to afternoon, for example 09:00 (540) to 14:00 (840): the
                            // previous column gets 1260 to 1440, and this day's column gets 0 to
                            // 120.
                            subBarBean.start += 720
                            subBarBean.close = 1440

                            barBean.start = 0
                            barBean.close -= 720
                        }
                    }

                    // Afternoon start and afternoon end. If the end is earlier than the start, the
                    // plan runs past the next noon, so the rest goes into the next day's column,
                    // with Saturday (6) wrapping to Sunday (0).
                    if (cmdBean.sleep_on_time!!.h >= 12 && cmdBean.sleep_off_time!!.h >= 12) {
                        if (barBean.start > barBean.close) {
                            val subBarBean = PlanBarBean()
                            // Example 22:00 (1320) to 20:00 (1200): this column gets 600 to 1440,
                            // and the next one gets 0 to 480.
                            subBarBean.day = ++dayInt

                            if (subBarBean.day == 7) {
                                subBarBean.day = 0
                            }
                            subBarBean.start = 0
                            subBarBean.close = barBean.close
                            subBarBean.close -= 720

                            barBean.close = 1440
                            barBean.start -= 720

                            subBarBean.color = getBarColor(cmdBean)
                            barList.add(subBarBean)
                        } else {
                            // Same-afternoon plan, for example 20:00 to 22:00 (1200 to 1320),
                            // becomes 480 to 600.
                            barBean.close -= 720
                            barBean.start -= 720
                        }
                    } else if (cmdBean.sleep_on_time!!.h >= 12 && cmdBean.sleep_off_time!!.h < 12) {
                        // Evening to next morning, for example 20:00 (1200) to 07:00 (420),
                        // becomes one bar from 480 to 1140.
                        barBean.close += 720
                        barBean.start -= 720
                    }
                }
            }
        }

        // The bars replace everything in the seven columns, so disabled or removed plans disappear
        // from the chart.
        placeBarsByDay(barList)
    }

    /**
     * Place computed bars into their corresponding day containers.
     */
    private fun placeBarsByDay(barList: ArrayList<PlanBarBean>) {
        (findViewCached(R.id.ll_mon) as RelativeLayout).removeAllViews()
        (findViewCached(R.id.ll_tue) as RelativeLayout).removeAllViews()
        (findViewCached(R.id.ll_wed) as RelativeLayout).removeAllViews()
        (findViewCached(R.id.ll_thu) as RelativeLayout).removeAllViews()
        (findViewCached(R.id.ll_fri) as RelativeLayout).removeAllViews()
        (findViewCached(R.id.ll_sat) as RelativeLayout).removeAllViews()
        (findViewCached(R.id.ll_sun) as RelativeLayout).removeAllViews()
        // The day number picks the column, with 0 for Sunday; other values add nothing.
        for (pb in barList) {
            when (pb.day) {
                0 -> (findViewCached(R.id.ll_sun) as RelativeLayout).addView(createBarView(pb))
                1 -> (findViewCached(R.id.ll_mon) as RelativeLayout).addView(createBarView(pb))
                2 -> (findViewCached(R.id.ll_tue) as RelativeLayout).addView(createBarView(pb))
                3 -> (findViewCached(R.id.ll_wed) as RelativeLayout).addView(createBarView(pb))
                4 -> (findViewCached(R.id.ll_thu) as RelativeLayout).addView(createBarView(pb))
                5 -> (findViewCached(R.id.ll_fri) as RelativeLayout).addView(createBarView(pb))
                6 -> (findViewCached(R.id.ll_sat) as RelativeLayout).addView(createBarView(pb))
            }
        }
    }

    private fun getBarColor(cmdBean: CommandBean?): String? {
        // Light off gives a fixed gray. Light on with color mode 1 gives the plan's own RGB
        // string, and any other mode gives a fixed orange.
        return if (cmdBean!!.switch_light == 0) {
            "e5e5e5"
        } else {
            if (1 == cmdBean.switch_color_mode) {
                cmdBean.rgb_value_value
            } else {
                "FDB381"
            }
        }
    }

    private fun createBarView(bean: PlanBarBean): View {
        val height = ll_bars.height
        val iv = ImageView(this)
        val gradientDrawable =
            ContextCompat.getDrawable(this, R.drawable.shape_bar) as GradientDrawable
        gradientDrawable.setColor(ColorConverter.parseColor(bean.color!!))
        iv.setImageDrawable(gradientDrawable)
        val allHeight: Float = height.toFloat()
        // Bar height and top margin scale minutes to the height of ll_bars. For example, with a
        // height of 720 px and a bar from 480 to 1200, the height is 360 and the margin is 120.
        // Later times therefore sit higher in the column.
        val barHeight: Int = (((bean.close) - (bean.start)) / 1440f * allHeight).roundToInt()
        val layout = RelativeLayout.LayoutParams(15, barHeight)
        val marginTop: Int = (allHeight * (((1440) - (bean.close)) / 1440f)).roundToInt()
        layout.topMargin = marginTop
        iv.layoutParams = layout
        return iv
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_add -> {
                // The preset plans must be loaded before the add dialog can open. The first tap
                // with none cached only starts loading, and the user has to tap again.
                if (presetPlans.isNullOrEmpty()) {
                    loadPresetPlans()
                    return
                }

                // The dialog takes this activity as its click listener, so its buttons come back
                // to this onClick.
                if (planPopup == null) {
                    planPopup = AddProgramDialog(this, this)
                }
                planPopup!!.show()
            }
            R.id.btn_cancel -> {
                planPopup?.dismiss()
            }
            R.id.rl_sleep -> {
                val intent = Intent(this, NewProgramActivity::class.java)
                // presetPlans is expected to hold the three preset templates in order: index 0 for plan
                // type 1 (music), 1 for type 2 (story), 2 for type 3 (custom).
                intent.putExtra("extra_model", presetPlans!![0])
                // The plan type passed with each template matches its index plus one.
                intent.putExtra("extra_plan_type", 1)
                startActivity(intent)
                planPopup?.dismiss()
            }
            R.id.rl_wake_up -> {
                val intent = Intent(this, NewProgramActivity::class.java)
                intent.putExtra("extra_model", presetPlans!![1])
                intent.putExtra("extra_plan_type", 2)
                startActivity(intent)
                planPopup?.dismiss()
            }
            R.id.rl_custom -> {
                val intent = Intent(this, NewProgramActivity::class.java)
                intent.putExtra("extra_model", presetPlans!![2])
                intent.putExtra("extra_plan_type", 3)
                startActivity(intent)
                planPopup?.dismiss()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_program)
        presenter = ProgramPresenter(this)
        // Added as an observer so the presenter receives this activity's lifecycle events.
        lifecycle.addObserver(presenter!!)
        initToolbar()
        setupRecyclerView()
        bindAddButton()
        loadPresetPlans()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends this activity's EventBus subscription so onMessageEvent is not called after
        // destruction.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(holder: PlanHolder) {
        if (holder.plan != null) {
            // An event with a plan removes that plan's row if it is found by equality in planList.
            // An event without a plan reloads the whole list.
            val selected = planList?.indexOf(holder.plan!!)
            if (selected != -1) {
                selectedIndex = selected!!
                onPlanRemoved()
            }
        } else {
            presenter?.fetchPlanList(device?.deviceSn)
        }
    }

    override fun onPlanRemoved() {
        // Deletes the row at selectedIndex from the adapter's list, animates the removal, then
        // redraws the chart from that same list.
        adapter?.getPlans()?.removeAt(selectedIndex)
        adapter?.notifyItemRemoved(selectedIndex)
        planList = adapter?.getPlans()

        buildBars()

        // The empty view shows when no plans remain.
        if (planList.isNullOrEmpty()) {
            ll_program_empty!!.visibility = View.VISIBLE
        } else {
            ll_program_empty!!.visibility = View.GONE
        }
    }

    /**
     * Refresh the plan list.
     */
    override fun onNoiseListLoaded() {
        requestPlans()
    }

    /**
     * Revert the last toggled switch and show the message.
     */
    override fun onPlanStatusFailed(msg: String) {
        if (switchView != null) {
            // Turns the last assigned switch back to its earlier state, because the server did not
            // accept the change.
            switchView!!.isOpened = !switchView!!.isOpened
        }
        ToastUtils.showShort(msg)
    }

    /**
     * Rebuild the plan bars.
     */
    override fun onPlanStatusChanged() {
        buildBars()
    }

    /**
     * Reload the local preset plans.
     */
    override fun onPresetPlansLoaded() {
        // Only the cached preset plans are refreshed here; the chart and the list are left as they are.
        presetPlans = DeviceManager.getInstance().plans
    }

    /**
     * Send remove plan command with plan id & device sn.
     */
    fun removePlan(id: String) {
        presenter?.removePlan(id, device!!.deviceSn!!)
    }

    /**
    * Persist plan status through Presenter.
    */
    fun updatePlanStatus(data: PlanBean, planStatus: Int, deviceSn: String) {
        presenter?.updatePlanStatus(data, planStatus, deviceSn)
    }

    override fun onSuccess(msg: String) {
        // Empty messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg)
        }
    }

    override fun onSuccess() {}

    /**
     * Errors go through the same path as success messages, so they appear only as a short toast.
     */
    override fun onError(error: String) = onSuccess(error)

    override fun onPlansLoaded(plans: ArrayList<PlanBean>?) {
        this.planList = plans
        // The adapter gets the new list, and the chart and empty view are rebuilt from it.
        adapter?.setPlans(this.planList!!)
        adapter?.notifyDataSetChanged()
        buildBars()

        if (planList.isNullOrEmpty()) {
            ll_program_empty!!.visibility = View.VISIBLE
        } else {
            ll_program_empty!!.visibility = View.GONE
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    private fun findViewCached(id: Int): View? {
        // Map created on first use; each id is looked up with findViewById once and then served
        // from the map.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        // A null result is not treated as cached, so a missing view is looked up again on every
        // call.
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }
}
