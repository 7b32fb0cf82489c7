/*
 * Drives registration, login, session restore, token refresh and feedback upload through the real
 * presenters, against the API server reached through AccountScreens.server. A Screen turns every
 * callback into a text event. Its await pumps the main looper until an expected event appears, so
 * asynchronous HTTP results are delivered on the main thread before the test asserts. Each test
 * first runs registerAndLogIn with a fresh random address, then checks both UserSession and
 * server.state.
 */
package app.session

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import app.base.RequestCallback
import app.user.listener.RegisterView
import app.user.listener.StatusView
import app.user.presenter.LoginPresenter
import app.user.presenter.NicknamePresenter
import app.user.presenter.RegisterPresenter
import com.calnobex.framework.http.HttpCallback
import com.calnobex.framework.http.HttpException
import com.calnobex.smart.net.FeedBackPresenter
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.user.AccountScreens
import java.io.File
import java.util.UUID

/** The account jobs through the presenters the screens use, against the API server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /** A screen: the view the presenters report to. */
    class Screen(base: Context) : ContextWrapper(base), RequestCallback, RegisterView, StatusView {
        /**
         * Events are plain strings such as "success", "failure <code>" or "error <text>". Tests
         * match them exactly, so changing a prefix here means changing every await string.
         */
        val events = mutableListOf<String>()
        override fun onSuccess() { events += "success" }
        override fun onFailure(e: HttpException) { events += "failure ${e.code}" }
        override fun onSuccess(result: String) { events += "success $result" }
        override fun onError(error: String) { events += "error $error" }
        override fun showMessage(message: String?) { events += "message $message" }
        override fun onVerifySent() { events += "code sent" }
        override fun refresh() { events += "refreshed" }

        /**
         * Polls for up to 20 seconds. Each round idles the main looper so that posted callbacks
         * run, then sleeps 10 ms so the network threads can progress. On timeout, check throws
         * with the events seen so far.
         */
        fun await(event: String) {
            val end = System.currentTimeMillis() + 20000
            while (event !in events) {
                check(System.currentTimeMillis() < end) { "no $event in $events" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
    }

    /**
     * Serves files from the app cache directory as content URIs. query returns the last path
     * segment as the display name, and openFile opens that cache file read-only, so a URI ending
     * in photo.jpg reads cacheDir/photo.jpg.
     */
    class Images : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        /**
         * Stops the server shared through AccountScreens once all tests of this class have run.
         */
        @AfterClass @JvmStatic
        fun stop() {
            AccountScreens.started?.stop()
        }
    }

    /** Started in the sandbox once its security providers are in place. */
    private val server = AccountScreens.server

    private val screen = Screen(RuntimeEnvironment.getApplication())
    /**
     * JUnit makes a new instance for each test, so every test gets its own random address and its
     * accounts on the shared server stay apart.
     */
    private val email = "${UUID.randomUUID()}@example.com"

    /** Registers with the code the mail stand-in sent, then logs in. */
    private fun registerAndLogIn() {
        val register = RegisterPresenter(screen)
        register.sendRegisterCode(email)
        screen.await("code sent")
        // The verification code is read straight from the server's mailedCodes map. Waiting for
        // "code sent" first means the entry is there before getValue reads it.
        register.register(email, "secret1", server.state.mailedCodes.getValue(email), "Mia")
        screen.await("success")
        // await only checks membership, so without clearing, the register "success" would satisfy
        // the login await at once.
        screen.events.clear()
        LoginPresenter(screen).login(email, "secret1")
        screen.await("success")
    }

    @Test
    fun registerWithTheMailedCodeAndLogIn() {
        registerAndLogIn()
        val user = UserSession.getInstance().currentUser!!
        assertEquals(server.state.accounts.getValue(email).userId, user.userId)
        assertEquals("Mia", user.nickName)
        // valid() resolves the token on the server to its account, which shows that the token the
        // app holds is one the server accepts.
        assertNotNull(server.state.valid(user.accessToken)?.account)
    }

    @Test
    fun wrongPasswordIsRefused() {
        registerAndLogIn()
        screen.events.clear()
        LoginPresenter(screen).login(email, "secret2")
        screen.await("failure 200500005")
    }

    @Test
    fun sessionIsRestoredFromTheDatabase() {
        registerAndLogIn()
        val session = UserSession.getInstance()
        val token = session.currentUser!!.accessToken
        // Dropping the in-memory user forces restoreSession to rebuild it from what the login
        // saved, including the same access token.
        session.currentUser = null
        session.restoreSession()
        assertEquals(email, session.currentUser?.userAccount)
        assertEquals(token, session.currentUser?.accessToken)
    }

    @Test
    fun refusedTokenIsRefreshedAndTheRequestRepeated() {
        registerAndLogIn()
        val token = UserSession.getInstance().currentUser!!.accessToken
        // Every user token is made invalid on the server, so the nickname request is refused at
        // first. The presenter must refresh and repeat it, ending in "refreshed", with a new token
        // and the nickname stored.
        server.state.expireUserTokens()
        NicknamePresenter(screen).modifyNickname("Noah")
        screen.await("refreshed")
        assertEquals("Noah", server.state.accounts.getValue(email).nickname)
        assertNotEquals(token, UserSession.getInstance().currentUser!!.accessToken)
    }

    @Test
    fun refusedRefreshTokenFailsTheRequest() {
        registerAndLogIn()
        // startTime is set to 0 and the refresh token is replaced with one the server never
        // issued. The request is then expected to end in onError with an empty text, as the exact
        // "error " event shows.
        UserSession.getInstance().currentUser!!.apply { startTime = 0; refresh_token = "stale" }
        screen.events.clear()
        NicknamePresenter(screen).modifyNickname("Noah")
        screen.await("error ")
    }

    @Test
    fun feedbackUploadsItsImage() {
        registerAndLogIn()
        val image = byteArrayOf(1, 2, 3, 4)
        File(screen.cacheDir, "photo.jpg").writeBytes(image)
        // Registers the provider under the authority test.images, so the content URI below
        // resolves to Images.
        Robolectric.setupContentProvider(Images::class.java, "test.images")
        FeedBackPresenter(screen).submitFeedback(mutableListOf(Uri.parse("content://test.images/photo.jpg")),
            "The light blinks", "Pixel", "[]", object : HttpCallback<String>() {
                override fun onSuccess(t: String) = screen.onSuccess("sent")
                override fun onError(e: HttpException) = screen.onFailure(e)
            })
        screen.await("success sent")
        // The upload is found on the server by its file name. Its key in files is the id that the
        // feedback's imageList URL must carry between /file/ and the name.
        val (name, bytes) = server.state.files.values.single { it.first == "photo.jpg" }
        assertArrayEquals(image, bytes)
        assertEquals(listOf("https://mi-api-pro.iot-service.example/file/" +
            server.state.files.entries.single { it.value.first == name }.key + "/photo.jpg"),
            server.state.feedback.last()["imageList"])
    }
}
