package com.calnobex.babylight.home.view

import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.core.common.device.PasswordUtils
import app.session.UserSession
import com.calnobex.babylight.R
import com.calnobex.babylight.device.service.MyFirebaseMessagingService
import com.calnobex.smart.bean.DataLogin
import com.google.firebase.messaging.RemoteMessage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ApiServer
import standin.ApiState
import java.util.UUID

/** Draft (issue 12): messages, feedback and push, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    companion object {
        val state = ApiState()
        private var api: ApiServer? = null

        @AfterClass @JvmStatic
        fun stop() { api?.stop() }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val email = "${UUID.randomUUID()}@example.com"
    private val account = ApiState.Account(email, PasswordUtils.encode("secret1"), "Mia")

    init {
        if (api == null) api = ApiServer(state).start()
        state.accounts[email] = account
        val data = DataLogin(state.issue(account, 7200).value).apply {
            userid = account.userId; username = email; uniqueid = account.uniqueid; expires_in = "7200"
        }
        UserSession.getInstance().saveLogin(data, email, "secret1", "")
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun messagesAreListedMarkedReadAndCleared() {
        state.notify(account, "Hello", "First")
        state.notify(account, "Hi", "Second")
        val screen = Robolectric.buildActivity(MyMessageActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_message)
        await { list.adapter?.itemCount == 2 }
        UserSession.getInstance().unreadCount = 2

        screen.findViewById<View>(R.id.iv_title_right).performClick()
        val popup = shadowOf(app).latestPopupWindow.contentView
        popup.findViewById<View>(R.id.tv_read).performClick()
        await { account.notices.all { it["noticeStatus"] == 1 } }

        popup.findViewById<View>(R.id.tv_empty).performClick()
        await { screen.findViewById<View>(R.id.ll_message_empty).visibility == View.VISIBLE }
        assertEquals(0, account.notices.size)
    }

    @Test
    fun feedbackOfBlankTextCannotBeSent() {
        val screen = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.et_content).setText("   ")
        assertFalse(screen.findViewById<Button>(R.id.btn_ok).isEnabled)
    }

    @Test
    fun pushedMessageIsShownAndClearsTheMessageCache() {
        UserSession.getInstance().unreadCount = 3
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "000000000000"); putString("gcm.n.title", "The light is offline")
        }))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals("The light is offline", shadowOf(shown.single()).contentText)
        assertEquals(0, UserSession.getInstance().unreadCount)
    }
}
