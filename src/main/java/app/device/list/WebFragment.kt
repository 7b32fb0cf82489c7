/*
 * Hosts the operation web page in a WebView and adapts the native header and tab bar to the page
 * shown. initViews configures the WebView, loads the operation URL and attaches both clients.
 * After each load, OperationWebViewClient switches between the operation layout and the details
 * layout. A main-frame error shows the loading view and schedules ReloadTask on the shared handler
 * one second later, up to maxRetry times. An enabled ToggleState event reloads at once while the
 * loading view is visible, and onDestroy removes any pending retry.
 */
package app.device.list

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.base.BaseFragment
import app.network.ToggleState
import app.session.UserSession
import app.update.config.ServerEnvironment
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.AddDeviceActivity
import com.calnobex.babylight.home.view.MainActivity
import com.calnobex.babylight.user.view.LoginActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebFragment : BaseFragment(), View.OnClickListener {
    /**
     * Internal so that ReloadTask can reload it. It stays null until initViews runs.
     */
    internal var webView: WebView? = null
    private var webSettings: WebSettings? = null
    /**
     * Set by a main-frame error and read by onPageFinished, which keeps the page hidden for that
     * load and then clears the flag.
     */
    private var loadFailed = false
    private var needReload = false
    private var maxRetry = 5
    /**
     * Each main-frame error adds one while the count is below maxRetry. With the limit of 5, at
     * most five reloads are scheduled.
     */
    var retryCount = 0
    private var refreshButton: View? = null
    private var addDeviceButton: View? = null
    private var titleText: TextView? = null
    private var loadingView: View? = null
    /**
     * Bound to the looper of the thread that creates the fragment. It posts reloadTask, and
     * onDestroy removes it.
     */
    val handler = Handler()
    val reloadTask: Runnable = ReloadTask(this)

    // 当前不在运营页时重新加载运营页
    fun loadOperationPage(): Boolean {
        if (webView != null) {
            val webUrl = webView!!.url
            if (!webUrl.contains(ServerEnvironment.h5BaseUrl+"#/operation")) {
                webView?.loadUrl(ServerEnvironment.h5BaseUrl + "#/operation")
                return true
            }
        }
        return false
    }


    override fun onClick(v: View?) {
        when(v?.id){
            // The refresh button returns to the operation page rather than reloading the current
            // details page.
            R.id.tv_refresh->loadOperationPage()
            R.id.tv_add_device->{
                // Signed-out users go to login instead of the add-device screen.
                if (UserSession.instance.isLoggedIn()) {
                    startActivity(Intent(activity, AddDeviceActivity::class.java))
                } else {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }
            }

        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_web, null)
        initViews(rootView)
        return rootView
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes a pending retry so that ReloadTask does not run after the fragment is destroyed.
        handler.removeCallbacks(reloadTask)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread. A reload happens only when the event is enabled and the
     * loading view, shown after an error, is still visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ToggleState) {
        if (event.isEnabled && loadingView?.visibility==View.VISIBLE) {
            // Cleared before reloading, so that this reload's onPageFinished can show the page
            // again.
            loadFailed = false
            webView?.reload()
        }
    }

    override fun onResume() {
        super.onResume()
        if (webSettings == null) {
        } else if (webView != null && !loadFailed) {
            needReload = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded so that a recreated view does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    /**
     * Called from onCreateView before any other load. It applies the settings, starts the
     * operation page load, attaches both clients, then looks up and wires the header views.
     */
    fun initViews(view: View) {
        this.webView = view.findViewById(R.id.wv)
        this.webSettings = this.webView?.settings
        this.webSettings?.javaScriptEnabled = true
        this.webSettings?.javaScriptCanOpenWindowsAutomatically = false
        this.webSettings?.setSupportMultipleWindows(true)
        this.webSettings?.allowFileAccess = true
        this.webSettings?.loadWithOverviewMode = true
        this.webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        this.webSettings?.useWideViewPort = true
        this.webSettings?.domStorageEnabled = true
        this.webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
        this.webSettings?.setSupportZoom(true)
        this.webView?.loadUrl(ServerEnvironment.h5BaseUrl+"#/operation")
        this.webView?.webChromeClient = OperationChromeClient()
        this.webView?.webViewClient = OperationWebViewClient()
        this.refreshButton = view.findViewById(R.id.tv_refresh)
        this.refreshButton?.setOnClickListener(this)
        this.addDeviceButton = view.findViewById(R.id.tv_add_device)
        this.addDeviceButton?.setOnClickListener(this)
        this.titleText = view.findViewById(R.id.tv_title)
        this.loadingView=view.findViewById(R.id.loading_view)
    }

    /**
     * Casts the host activity to MainActivity, so this fragment must be hosted by it.
     */
    fun setTabBarVisibility(visibility: Int) {
        (activity as MainActivity).setMainItemVisibility(visibility)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * An inner class so that it can change the fragment's views, flags and retry state.
     */
    inner class OperationWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (!loadFailed) {
                webView?.visibility = View.VISIBLE
                // An exact match means the operation page itself; any other URL is treated as a
                // details page, which shows the refresh button and hides the tab bar.
                if (url != ServerEnvironment.h5BaseUrl + "#/operation") {
                    refreshButton?.visibility = View.VISIBLE
                    addDeviceButton?.visibility = View.INVISIBLE
                    setTabBarVisibility(View.GONE)
                    titleText?.setText(R.string.text_details)
                    // Example: the base URL plus #/operation shows the add button, the page title
                    // and the tab bar. Any other hash, such as a details route, shows the refresh
                    // button instead and scrolls to the top.
                    webView?.scrollTo(0,0)
                } else {
                    refreshButton?.visibility = View.INVISIBLE
                    addDeviceButton?.visibility = View.VISIBLE
                    titleText?.setText(R.string.web_page_title)
                    setTabBarVisibility(View.VISIBLE)
                }
                loadingView?.visibility = View.GONE
            }
            loadFailed = false
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Only the page itself failing hides it; a failed image or script leaves it shown.
            if (!request.isForMainFrame) return
            try {
                // Set first so that the next onPageFinished keeps the page hidden behind the
                // loading view.
                loadFailed = true
                loadingView?.visibility = View.VISIBLE
                webView?.visibility = View.GONE
                // Example: with maxRetry 5, errors one to five each schedule a reload one second
                // later, and later errors schedule none. Removing the callback first keeps only
                // one reload pending.
                if (retryCount < maxRetry) {
                    retryCount++
                    handler.removeCallbacks(reloadTask)
                    handler.postDelayed(reloadTask, 1000)
                }
            } catch (e: Exception) {
                LogUtils.e(e.message)
            }

        }
    }

    /**
     * Only logs load progress and page titles. It changes no fragment state.
     */
    inner class OperationChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            LogUtils.d("onProgressChanged:$newProgress")
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
            LogUtils.d("onReceivedTitle:${title!!}")
        }
    }

}
