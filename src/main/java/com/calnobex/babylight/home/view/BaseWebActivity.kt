/*
 * Provides a shared WebView setup for screens that load H5 pages, with back navigation through
 * page history and automatic reloads on load errors. loadPage needs a layout with R.id.webview
 * already set. It enables JavaScript, file access and DOM storage, then loads
 * ServerEnvironment.h5BaseUrl joined with the given path. On a resource error, RetryWebViewClient
 * posts ReloadTask on retryHandler after one second, up to maxRetryCount times. onDestroy removes
 * any pending reload.
 */
package com.calnobex.babylight.home.view

import android.os.Handler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.listener.ReloadTask
import com.blankj.utilcode.util.LogUtils
import com.calnobex.babylight.R
import app.update.config.ServerEnvironment

/**
 * 公用的一些功能
 */
open class BaseWebActivity : MyBaseActivity() {

    var webView: WebView? = null
    private var webSettings: WebSettings? = null
    private var hasError = false
    private var retryCancelled = false
    var retryCount = 0
    private val maxRetryCount = 5
    /**
     * The no-argument Handler uses the looper of the thread that creates the activity, so
     * ReloadTask runs on that thread.
     */
    val retryHandler = Handler()
    val retryRunnable: Runnable = ReloadTask(this)

    fun loadPage(url: String) {
        webView = findViewById(R.id.webview)
        webSettings = webView?.getSettings()
        webSettings?.javaScriptEnabled = true
        webSettings?.allowFileAccess = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings?.useWideViewPort = true
        webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings?.setSupportZoom(true)
        webSettings?.domStorageEnabled = true
        // The path is appended as-is, so a fragment such as "#/serviceTerm" becomes base URL plus
        // "#/serviceTerm".
        webView?.loadUrl(ServerEnvironment.h5BaseUrl + url)
        webView?.webViewClient = RetryWebViewClient()
    }


    override fun onBackPressed() {
        // Back first steps through the WebView's own history; the activity finishes only when
        // there is no page to go back to.
        if ((webView != null) && webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            finish()
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending ReloadTask stops a reload from firing after the activity is
        // destroyed.
        retryHandler.removeCallbacks(retryRunnable)
    }

    inner class RetryWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning true cancels the load, so any URL containing "mailto" anywhere is not
            // opened.
            if (request?.url.toString().contains("mailto")) {
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            try {
                hasError = true
                // Trace: errors 1 to 5 each raise retryCount from 0 up to 5 and schedule a reload.
                // On the fifth error the second branch also runs, raising the count to 6 and
                // clearing hasError. Later errors only increment the count and schedule nothing.
                if (!retryCancelled && retryCount < maxRetryCount) {
                    retryCount++
                    retryHandler.removeCallbacks(retryRunnable)
                    // Removing the callback before posting it keeps at most one reload pending,
                    // even when several errors arrive together.
                    retryHandler.postDelayed(retryRunnable, 1000)
                }
                if (!retryCancelled && retryCount >= maxRetryCount) {
                    retryCount++
                    hasError = false
                }
            } catch (e: Exception) {
                LogUtils.e(e.message)
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }
    }


}
