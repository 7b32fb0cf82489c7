/*
 * Keeps the signed-in user's session in one lazily created object. Creating it runs
 * restoreSession, which reopens the last user's database using the id stored in shared
 * preferences. Each user id gets its own database file, so switchDatabase must run before any DAO
 * access for that user. Login, token and profile changes update currentUser and write it back with
 * insertOrReplace. Auth info is stored as a separate single row.
 */
package app.session

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.base.App
import app.device2.DateFormatter
import app.device2.ExpiryParser
import com.calnobex.smart.bean.AuthInfo
import com.calnobex.smart.bean.DataAuth
import com.calnobex.smart.bean.DataLogin
import com.calnobex.smart.bean.DataRefreshToken
import com.calnobex.smart.bean.MessageBean
import com.calnobex.smart.bean.User
import com.calnobex.smart.db.greendao.DaoMaster
import com.calnobex.smart.db.greendao.DaoSession
import com.calnobex.smart.db.greendao.UserDao

class UserSession {

    companion object {
        private var session: UserSession? = null

        /**
         * Gives the getter the JVM name instance, so Java callers call instance().
         */
        @get:JvmName("instance")
        val instance: UserSession get() = getInstance()

        /**
         * The first call creates the session, and with it runs restoreSession.
         */
        fun getInstance(): UserSession {
            if (session == null) {
                session = UserSession()
            }
            return session!!
        }
    }

    var currentUser: User? = null
    var authInfo: AuthInfo? = null
    var daoSession: DaoSession? = null
    /**
     * Stays null unless assigned, and while null, addMessages and clearMessages leave it null.
     */
    var messages: MutableList<MessageBean>? = null
    var unreadCount = 0

    init {
        restoreSession()
    }

    fun restoreSession() {
        // Without the App object there is no preference store or context, so the session stays
        // empty.
        if (App.getInstance() == null) {
            return
        }
        val userId = App.getInstance()?.sharedPreference?.getString("account_user_id")
        if (!TextUtils.isEmpty(userId)) {
            // currentUser is still null at this point, so switchDatabase opens this user's file
            // before the query runs.
            switchDatabase(userId)
            val query = daoSession?.userDao?.queryBuilder()
            query?.where(UserDao.Properties.UserId.eq(userId))
            val result = query?.list()
            if (result != null && result.isNotEmpty()) {
                // The first matching row becomes the current user; if there is none, isLoggedIn
                // stays false.
                currentUser = result[0]
            }

            // Auth info is kept as a single row with id 1.
            val authInfoDao = daoSession?.authInfoDao
            authInfo = authInfoDao?.loadByRowId(1)
        }
    }

    fun isLoggedIn(): Boolean {
        return currentUser != null
    }

    /**
     * Drops the auth row and zeroes the user's startTime but keeps currentUser, so isLoggedIn
     * still returns true. It always returns false.
     */
    fun expireSession(): Boolean {
        authInfo = null
        daoSession?.authInfoDao?.deleteAll()
        currentUser?.startTime = 0
        currentUser?.let { daoSession?.userDao?.insertOrReplace(it) }
        return false
    }

    fun saveLogin(data: DataLogin, account: String?, password: String?, type: String?) {
        if (TextUtils.isEmpty(data.userid)) {
            return
        }
        var userId = data.userid
        val username = data.username
        // These keys are what restoreSession reads on the next start.
        App.getInstance()?.sharedPreference?.putString("account_user_id", userId)
        App.getInstance()?.sharedPreference?.putString("account_user_login", username)
        // Runs while currentUser still holds the previous user, so a different id opens that id's
        // file before the new row is inserted.
        switchDatabase(userId)
        val user = User()
        user.loginType = type
        user.userAccount = account
        user.userPwd = password
        user.userId = data.userid
        user.accessToken = data.access_token
        user.refresh_token = data.refresh_token
        // Stores 600 less than the server's value, so 7200 becomes 6600; a null expires_in throws
        // here.
        user.expiresIn = data.expires_in!!.toLong()-600
        user.headPortrait = data.headPortrait
        user.nickName = data.nickname
        user.userMail = data.username
        // Milliseconds, unlike authStartTime, which is stored in seconds.
        user.startTime = System.currentTimeMillis()
        user.uniqueid = data.uniqueid
        user.createTime = DateFormatter.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
        currentUser = user
        daoSession?.userDao?.insertOrReplace(user)
    }

    /**
     * Deletes every row in the open user database but keeps daoSession on the same file. It always
     * returns true.
     */
    fun clearSession(): Boolean {
        currentUser = null
        authInfo = null
        daoSession?.authInfoDao?.deleteAll()
        daoSession?.userDao?.deleteAll()
        return true
    }

    fun clearMessages() {
        messages?.clear()
        unreadCount = 0
    }

    fun updateToken(data: DataRefreshToken) {
        if (currentUser == null) {
            return
        }
        // Refreshes the start time with the tokens, but expiresIn keeps the value saved at login.
        currentUser!!.startTime = System.currentTimeMillis()
        currentUser!!.accessToken = data.access_token
        currentUser!!.refresh_token = data.refresh_token
        daoSession?.userDao?.insertOrReplace(currentUser)
    }

    fun setHeadPortrait(url: String?) {
        if (currentUser == null) {
            return
        }
        currentUser!!.headPortrait = url
        daoSession?.userDao?.insertOrReplace(currentUser)
    }

    fun setNickName(name: String?) {
        if (currentUser == null) {
            return
        }
        currentUser!!.nickName = name
        daoSession?.userDao?.insertOrReplace(currentUser)
    }

    fun saveAuthInfo(authResponse: DataAuth) {
        val info = AuthInfo()
        // A fixed id makes insertOrReplace overwrite the one row that restoreSession loads.
        info.id = 1L
        info.authAccessToken = authResponse.access_token
        info.authExpiresIn = ExpiryParser.parseLong(authResponse.expires_in)
        info.authStartTime = System.currentTimeMillis() / 1000
        info.createTime = DateFormatter.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
        daoSession?.authInfoDao?.insertOrReplace(info)
        authInfo = info
    }

    // Each user has an own database file named after the user id.
    fun switchDatabase(userId: String?) {
        if (TextUtils.isEmpty(userId)) {
            return
        }
        // If currentUser already has id "42" and "42" is passed again, the open daoSession is kept
        // and no file is reopened.
        if (!TextUtils.equals(currentUser?.userId, userId)) {
            val fileName = "$userId.db"
            // Requires the App object; the database file is named after the user id, as in
            // "42.db".
            val helper = DbOpenHelper(App.getInstance()!!, fileName, null)
            val db = helper.writableDatabase
            daoSession = DaoMaster(db).newSession()
        }
    }

    fun addMessages(messages: List<MessageBean>) {
        for (m in messages) {
            this.messages?.add(m)
        }
    }

    /**
     * Opens the per-user file; onUpgrade is overridden to do nothing.
     */
    private class DbOpenHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) :
        DaoMaster.OpenHelper(context, name, factory) {

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Upgrades leave the existing tables untouched.
        }
    }
}
