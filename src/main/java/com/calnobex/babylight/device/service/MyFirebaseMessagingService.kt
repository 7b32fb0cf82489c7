package com.calnobex.babylight.device.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.session.UserSession
import app.base.App
import app.bean.wrapper.RefreshEvent
import app.bean.wrapper.PushTokenEvent
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.calnobex.babylight.R
import com.calnobex.babylight.home.view.MainActivity
import org.greenrobot.eventbus.EventBus

/**
 * Receives FCM messages and token refreshes, schedules a worker for data payloads and shows a
 * notification only to logged-in users.
 */
class MyFirebaseMessagingService : FirebaseMessagingService(){
    fun scheduleWorker(){
        // A one-time request with no constraints, enqueued on every data message.
        val matchCheckRequest = OneTimeWorkRequest.Builder(MyWorker::class.java).build()
        WorkManager.getInstance().beginWith(matchCheckRequest).enqueue()
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        LogUtils.d("MyFirebaseMsgService","From: ${remoteMessage.from}")
        // Only data payloads schedule the worker; notification-only messages skip it.
        if (remoteMessage.data.isNotEmpty()) {
            LogUtils.d("MyFirebaseMsgService","Message data payload: " + remoteMessage.data)
            scheduleWorker()
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            LogUtils.d("MyFirebaseMsgService","Message Notification Body: ${it.title}" )
        }
        // While logged in, every message posts RefreshEvent and clears the stored messages, even one
        // with no title; the notification itself is dropped for an empty title.
        if (UserSession.getInstance().isLoggedIn()){
            EventBus.getDefault().post(RefreshEvent())
            UserSession.getInstance().clearMessages()
            showNotification(remoteMessage.notification?.title)
        }
    }

    override fun onNewToken(token: String) {
        LogUtils.d("MyFirebaseMsgService", "Refreshed token: $token")
        // The token is saved to shared preferences and PushTokenEvent is posted so subscribers can
        // pick it up.
        sendRegistrationTokenToServer(token)
    }
    fun sendRegistrationTokenToServer(refreshedToken: String) {
        Log.d("MyFirebaseMsgService", "sendRegistrationTokenToServer($refreshedToken)")
        App.getInstance()!!.sharedPreference.putString("share_str_push_token", refreshedToken)
        EventBus.getDefault().post(PushTokenEvent())
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    fun showNotification(title: String?) {
        // Messages without a title produce no notification.
        if (TextUtils.isEmpty(title)) return
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP brings back an existing MainActivity rather than stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets the intent fire only once. Because the request code is a fixed 0,
        // each new notification reuses the same PendingIntent slot.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            this, 0 /* Request code */, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(
            this,
            channelId
        )
            .setSmallIcon(R.drawable.ic_rgb_1)
            .setContentTitle(getString(R.string.default_notification_channel_title))
            .setContentText(title)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel that already exists is a no-op, so calling this on each
            // notification is harmless.
            val channel = NotificationChannel(
                channelId,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 means each notification replaces the previous one instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }

    companion object
}
