package app.ui.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ble.connect.BlePairManager.PairInfo
import app.ui.adapter.WifiAdapter
import com.calnobex.babylight.R

/**
 * wifi选择
 */
class WifiPopup(
    context: AppCompatActivity,
    wifiListener: WifiPopupListener,
    list: ArrayList<PairInfo>
) : PopupWindow(context) {
    private var activity: AppCompatActivity = context
    private val rootView: View
    private val listener: WifiPopupListener
    /**
     * This is the caller's own list, not a copy; a refresh clears it in place.
     */
    private var wifiList: ArrayList<PairInfo>
    private var recyclerView: RecyclerView? = null
    var adapter: WifiAdapter? = null
    /**
     * Created during construction with this popup not yet fully built; it only stores the
     * reference until a click arrives.
     */
    private var itemClickListener =
        WifiItemClickListener(this)
    private var refreshLayout: SwipeRefreshLayout? = null

    fun getWifiList() = wifiList

    fun getListener() = listener

    fun initViews(menuView: View) {
        recyclerView = menuView.findViewById(R.id.recyclerView)
        refreshLayout = menuView.findViewById(R.id.smart_refresh)
        recyclerView?.let { it.layoutManager = LinearLayoutManager(activity) }
        adapter = WifiAdapter(activity)
        // The adapter is given the shared list, so clearing wifiList in place also empties the
        // adapter.
        adapter?.let { it.items = wifiList }
        adapter?.let { it.setOnItemClickListener(itemClickListener) }
        recyclerView?.let { it.adapter = adapter }
        refreshLayout?.setOnRefreshListener(WifiRefreshListener(this))
    }

    /**
     * Replaces only the adapter's items; wifiList keeps the original reference, which the next
     * refresh clears.
     */
    fun setWifiList(list: ArrayList<PairInfo>) {
        adapter?.let { it.items = list }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Callers must call this once results arrive, because the spinner otherwise never stops.
     */
    fun hideRefreshing() {
        refreshLayout?.isRefreshing = false
    }

    interface WifiPopupListener {
        /**
         * 刷新wifi列表
         */
        fun onRefresh()

        /**
         * 选中wifi
         */
        fun onWifiSelected(pairInfo: PairInfo?)
    }

    init {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(R.layout.pop_wifi, null)
        contentView = rootView
        listener = wifiListener
        wifiList = list
        setFocusable(true)
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.col_e5e5e5))
        // Runs last, after listener and wifiList are assigned, because initViews reads both.
        initViews(rootView)
    }
}
