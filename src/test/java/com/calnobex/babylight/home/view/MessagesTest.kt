/*
 * Runs the message list, feedback, push, app update and connectivity screens against one ApiState
 * shared by every test. The ApiServer on top of that state starts when the first test instance is
 * made. Each instance creates its own random account, stores it in the state and signs it in
 * before its test runs. Gallery serves the feedback test's picked image from the cache directory.
 * Tests needing the home screen go through main, which installs the Firebase start-up provider
 * before building MainActivity.
 */
package com.calnobex.babylight.home.view

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.core.common.device.PasswordUtils
import app.session.UserSession
import app.user.AccountScreens
import com.blankj.utilcode.util.EncryptUtils
import com.calnobex.babylight.R
import com.calnobex.babylight.device.service.MyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ApiServer
import standin.ApiState
import java.io.File
import java.util.UUID

/** The gallery's stand-in: one picked image, with its name and bytes. */
class Gallery : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf("_display_name")).apply { addRow(arrayOf(uri.lastPathSegment)) }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri) = "image/png"
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** Messages, feedback, push, app update and connectivity through the screens, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    companion object {
        /**
         * Created once with the class, so accounts, files and releases from earlier tests stay in
         * it.
         */
        val state = ApiState()
        private var api: ApiServer? = null

        @AfterClass @JvmStatic
        fun stop() { api?.stop() }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val email = "${UUID.randomUUID()}@example.com"
    /**
     * The stored password is the value PasswordUtils.encode gives for "secret1".
     */
    private val account = ApiState.Account(email, PasswordUtils.encode("secret1"), "Mia")

    init {
        // JUnit makes a new instance per test, and the null check starts the server only for the
        // first one.
        if (api == null) api = ApiServer(state).start()
        state.accounts[email] = account
        AccountScreens.signIn(state, account, "")
    }

    private fun await(condition: () -> Boolean) {
        // Fails after 20 s; each round advances the looper by 50 ms, then sleeps 20 ms so the
        // server thread can answer.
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
        // Both stored notices must be listed before any row is clicked.
        await { list.adapter?.itemCount == 2 }
        // A message's page and the list each show the arrow that returns to the screen below.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The detail page is built from the intent the first row's click started.
        val page = Robolectric.buildActivity(MyMessageDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // The page is closed first, then the list, each through its left arrow.
        for (shown in listOf(page, screen)) {
            assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.iv_title_left).visibility)
            shown.findViewById<View>(R.id.iv_title_left).performClick()
            assertTrue(shown.isFinishing)
        }
        // The count the device list fetched.
        UserSession.getInstance().unreadCount = 2

        screen.findViewById<View>(R.id.iv_title_right).performClick()
        // The content view is captured once and also used after the second click on the right icon
        // below.
        val popup = shadowOf(app).latestPopupWindow.contentView
        popup.findViewById<View>(R.id.tv_read).performClick()
        // Mark-all-read must reach every notice on the server as noticeStatus 1.
        await { account.notices.all { it["noticeStatus"] == 1 } }

        screen.findViewById<View>(R.id.iv_title_right).performClick()
        popup.findViewById<View>(R.id.tv_empty).performClick()
        await { screen.findViewById<View>(R.id.ll_message_empty).visibility == View.VISIBLE }
        // Clearing must also delete the notices on the server, not only empty the list.
        assertEquals(0, account.notices.size)
    }

    @Test
    fun feedbackWithAnImageIsStoredAndBlankTextIsRefused() {
        // Granted so the screen may read the picked image.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val image = byteArrayOf(1, 2, 3, 4)
        // The four bytes the Gallery provider will serve under cot.png.
        File(app.cacheDir, "cot.png").writeBytes(image)
        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        val screen = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        val send = screen.findViewById<Button>(R.id.btn_ok)
        // Text of only spaces counts as blank and leaves send disabled.
        screen.findViewById<EditText>(R.id.et_content).setText("   ")
        assertFalse(send.isEnabled)

        screen.findViewById<View>(R.id.fl_image_add).performClick()
        // Answers the picker the add-image click started with the gallery URI, as a gallery app
        // would.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://gallery/cot.png")))
        screen.findViewById<EditText>(R.id.et_content).setText("The light flickers")
        send.performClick()
        await { screen.isFinishing }
        val sent = state.feedback.single()
        assertEquals("The light flickers", sent["content"])
        // The stored image path is cut between "/file/" and the next "/": ".../file/abc/cot.png"
        // gives "abc". Under that key state.files holds a name and bytes pair, and the bytes must
        // equal the picked image.
        val id = (sent["imageList"] as List<*>).single().toString().substringAfter("/file/").substringBefore("/")
        assertArrayEquals(image, state.files.getValue(id).second)
    }

    private fun main(): MainActivity {
        // The content provider of the manifest that starts Firebase, as the phone installs it.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun pushedMessageIsShownAndTheTokenReported() {
        main()
        // The start-up provider of the manifest that makes WorkManager, as the phone installs it.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // Set to non-zero so the reset to 0 after the push can be seen.
        UserSession.getInstance().unreadCount = 3
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // The new token must reach the server as the account's pushToken.
        service.onNewToken("token-1")
        await { account.pushToken == "token-1" }
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            // The gcm.n.* keys carry the notification part of Firebase's message bundle. The title
            // is expected back as the shown notification's content text.
            putString("from", "000000000000"); putString("gcm.n.e", "1")
            putString("gcm.n.title", "The light is offline"); putString("sn", "BL1")
        }))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals("The light is offline", shadowOf(shown.single()).contentText)
        val tap = shadowOf(shown.single().contentIntent)
        assertEquals(MainActivity::class.java.name, tap.savedIntent.component?.className)
        // Tapping the notification opens MainActivity through an immutable PendingIntent.
        assertTrue(tap.isImmutable)
        assertEquals(0, UserSession.getInstance().unreadCount)
    }

    @Test
    fun updateIsFoundAndAStaleDownloadReplaced() {
        val apk = "new app".toByteArray()
        // Stored under key "apk" with name app.apk, matching the /file/apk/app.apk part of the
        // release URL.
        state.files["apk"] = "app.apk" to apk
        state.appRelease = mapOf("version" to "9.9.9", "fileUrl" to "https://mi-api-pro.iot-service.example/file/apk/app.apk",
            "md5" to EncryptUtils.encryptMD5ToString(apk), "hints" to "Faster", "method" to 1)
        // A file already sits where the 9.9.9 download goes. The wait below passes only once it
        // holds the new bytes instead of "stale".
        val saved = File(app.getExternalFilesDir("apk"), "9.9.9.apk").apply { writeText("stale") }
        main()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("New version: 9.9.9", dialog.findViewById<TextView>(R.id.tv_version).text)
        // The dialog's right button starts the download.
        dialog.findViewById<View>(R.id.btn_right).performClick()
        await { saved.readBytes().contentEquals(apk) }
        await { dialog.findViewById<TextView>(R.id.tv_message).text == app.getString(R.string.app_update_down_complete) }
        // The dialog stays up after the download completes.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun aDownloadUnlikeItsMd5Fails() {
        state.files["apk"] = "app.apk" to "new app".toByteArray()
        state.appRelease = mapOf("version" to "1.1", "fileUrl" to "https://mi-api-pro.iot-service.example/file/apk/app.apk",
            "md5" to EncryptUtils.encryptMD5ToString("other app"), "hints" to "Faster", "method" to 1)
        main()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btn_right).performClick()
        await { dialog.findViewById<TextView>(R.id.tv_message).text == app.getString(R.string.app_update_down_fail) }
    }

    @Test
    fun offlineAndBackIsShownOnTheDeviceList() {
        val tip = main().findViewById<View>(R.id.ll_tip)
        // Names ending in .invalid never resolve, so the ping made after the connectivity
        // broadcast fails and the tip appears.
        System.setProperty("ping.host", "offline.invalid")
        app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        await { tip.visibility == View.VISIBLE }
        // No second broadcast is sent: the tip must disappear once the screen's own later check
        // reaches loopback.
        System.setProperty("ping.host", "127.0.0.1")
        await { tip.visibility == View.GONE }
    }
}
