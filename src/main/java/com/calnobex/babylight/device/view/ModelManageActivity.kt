/*
 * Shows one device's stored models, lets the user reorder them by drag or delete them, and keeps
 * DeviceManager's cached list in step. The right title text toggles edit mode. Leaving edit mode
 * copies the adapter's order into sortedModels and, if the adapter reports a change, sends the new
 * positions through the presenter. The presenter replies through the ModelCallback methods, which
 * store the list and post a ModelHolder on EventBus.
 */
package com.calnobex.babylight.device.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.AlertHelper
import app.device.DeviceManager
import app.mode.adapter.DragListAdapter
import app.bean.wrapper.ModelHolder
import app.device.listeners.ModelCallback
import app.device.listeners.ModelItemClickListener
import app.widget.swipe.SwipeDeleteCallback
import com.blankj.utilcode.util.ToastUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.device.bean.ModelBean
import com.calnobex.babylight.device.bean.SortBean
import com.calnobex.babylight.device.present.ModelManagerPresenter
import kotlinx.android.synthetic.main.activity_model_manage.*
import org.greenrobot.eventbus.EventBus

/**
 * 模型管理页
 */
class ModelManageActivity : DeviceBaseActivity(), View.OnClickListener,
    DragListAdapter.DragStartListener, ModelCallback {

    /**
     * 模型列表适配器
     */
    private var adapter: DragListAdapter? = null

    /**
     * 拖动手势管理类
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * True while drag reordering is on; each tap on the right text flips it.
     */
    private var editing: Boolean = false

    /**
     * Order captured when editing ended; the no-argument onSuccess stores this list, not the
     * adapter's live one.
     */
    private val sortedModels = ArrayList<ModelBean>()

    private var presenter: ModelManagerPresenter? = null

    private val itemClickListener = ModelItemClickListener(this)

    private fun initAdapter() {
        // Callers must ensure deviceSn is non-null; onCreate calls this only when it is non-empty.
        // A null result becomes an empty list.
        val list = DeviceManager.getInstance().getModels(deviceSn!!)
        adapter = DragListAdapter()
        adapter?.setOnItemClickListener(itemClickListener)
        adapter?.modelList = list ?: arrayListOf()
        adapter?.setOnStartDragListener(this)
    }

    private fun initRecyclerView() {
        rv_mode_list.layoutManager = LinearLayoutManager(this)
        rv_mode_list.adapter = adapter
        // The swipe callback takes the adapter, so initAdapter must run first; if it was skipped,
        // the adapter here is null.
        val callback = SwipeDeleteCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        //将拖动手势管理类和 RecyclerView 绑定。
        itemTouchHelper?.attachToRecyclerView(rv_mode_list)
    }

    private fun initViews() {
        AlertHelper.setRightTextWithListener(this, getString(R.string.string_management_model), this)
        AlertHelper.setLeftIcon(this, R.drawable.svg_ic_done_model, this)
        AlertHelper.setTitleText(this, getString(R.string.string_add_model))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_model_manage)
        presenter = ModelManagerPresenter(this)
        lifecycle.addObserver(presenter!!)
        if (!deviceSn.isNullOrEmpty()) {
            initAdapter()
        }
        initViews()
        initRecyclerView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_right_text -> {
                if (!editing) {
                    editing = !editing
                    adapter?.setDragEnabled(editing)
                    AlertHelper.setRightText(this, getString(R.string.string_done_model))
                } else {
                    sortedModels.clear()
                    // The snapshot is taken before the sort request, so a later success stores
                    // exactly the order that was sent.
                    sortedModels.addAll(adapter!!.modelList)
                    // Sorting is requested only when the adapter's changed flag is set; otherwise
                    // leaving edit mode sends nothing.
                    if (adapter?.changed!!) {
                        sortModels(adapter!!.modelList)
                    }
                    editing = !editing
                    adapter?.setDragEnabled(editing)
                    AlertHelper.setRightText(this, getString(R.string.string_management_model))
                }
            }
            R.id.iv_title_left -> this.onBackPressed()
        }
    }

    /**
     * 当Item Drag的时候，回调此函数
     * Call back the function when Drag the item.
     *
     * @param viewHolder  Drag的Holder.item holder.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // Hands the drag from the adapter's handle to the ItemTouchHelper created in
        // initRecyclerView.
        itemTouchHelper?.startDrag(viewHolder!!)
    }

    /**
     * 删除模型
     * @param bean
     */
    fun deleteModel(bean: ModelBean) {
        // The adapter is not touched here; the item disappears only when the presenter calls
        // onModelDeleted.
        presenter?.removeModel(bean)
    }

    override fun onSuccess(msg: String) {
        if (!msg.isNullOrEmpty()) {
            ToastUtils.showShort(msg)
        }
    }

    /**
     * Shows the delete-success text and stores sortedModels as the device's list.
     */
    override fun onSuccess() {
        ToastUtils.showShort(R.string.string_delete_success)
        if (!deviceSn.isNullOrEmpty()) {
            DeviceManager.getInstance().putModels(deviceSn!!, sortedModels)
        }
        //通知设备详情页模型列表已更新
        EventBus.getDefault().post(ModelHolder())
    }

    /**
     * Errors reuse the message toast, so an empty error string shows nothing.
     */
    override fun onError(error: String) = onSuccess(error)

    override fun onModelDeleted(bean: ModelBean) {
        adapter?.removeItem(bean)
        if (!deviceSn.isNullOrEmpty()) {
            // Stores the list after removal, so the cache no longer holds the bean.
            DeviceManager.getInstance().putModels(deviceSn!!, adapter!!.modelList)
        }
        //通知设备详情页删除了哪个模型
        EventBus.getDefault().post(ModelHolder(bean))
    }

    /**
     * 排序模型
     * @param modelList
     */
    private fun sortModels(modelList: java.util.ArrayList<ModelBean>) {
        val sortBeans = Array(modelList.size) {
            // Each position is the model's current index: for [A, B, C] the beans are (A.schemaId,
            // 0), (B.schemaId, 1), (C.schemaId, 2), each with deviceSn.
            SortBean(modelList[it].schemaId, it, deviceSn)
        }
        presenter?.sortModels(deviceSn!!, sortBeans)
    }
}
