/*
 * Forwards a feedback submission to the network-layer presenter of the same name, adding the
 * device info JSON and a FeedbackCallback that wraps this object to receive the result.
 */
package com.calnobex.babylight.home.present

import androidx.lifecycle.LifecycleObserver
import android.content.Context
import android.net.Uri
import app.device.DeviceManager
import app.account.net.FeedbackCallback
import app.ui.listener.BaseView

class FeedBackPresenter(context: Context) : LifecycleObserver {

    /**
     * The context must implement BaseView, or this cast throws ClassCastException when the
     * presenter is built.
     */
    val feedBackView = context as BaseView
    private val netPresenter = com.calnobex.smart.net.FeedBackPresenter(context)

    fun submitFeedback(imageBeanList: List<Uri>, content: String, contact: String) {
        netPresenter.submitFeedback(imageBeanList.toMutableList(), content, contact, DeviceManager.instance.getDeviceInfoJson(), FeedbackCallback(this))

    }

}
