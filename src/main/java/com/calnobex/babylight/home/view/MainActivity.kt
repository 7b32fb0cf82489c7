package com.calnobex.babylight.home.view

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.session.UserSession
import app.base.App
import app.update.config.AppConstants
import app.device.DeviceManager
import app.config.util.LoginStateEvent
import app.ui.event.MessageEvent
import app.device.list.WebFragment
import app.device.list.DeviceListFragment
import app.device.list.MineFragment
import app.ui.listener.EmptyListener
import app.ui.listener.AppUpdateCheckTask
import app.mqtt.MqttManager
import com.calnobex.babylight.R
import com.calnobex.babylight.intelnet.NetworkChangeReceiver
import com.calnobex.framework.http.SeverCodeEvent
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : MyBaseActivity(), View.OnClickListener {

    /**
     * Tab indices are also stored through AppConstants.setMode and compared with AppConstants
     * modes, so these values must match them.
     */
    private val tabHome = 0
    private val tabArticle = 1
    private val tabMe = 2

    private var currentTab = tabHome

    private var homeFragment: Fragment? = null
    private var articleFragment: Fragment? = null
    private var meFragment: Fragment? = null

    private var networkReceiver: NetworkChangeReceiver? = null

    private val otaCheckTask = AppUpdateCheckTask(this)

    private val fragments = ArrayList<Fragment>()

    /**
     * The delayed OTA check is skipped while "share_str_ota_update" is true; onCreate resets it to
     * false, so it runs at least once per launch.
     */
    fun scheduleOtaCheck() {
        val app = App.getInstance()!!
        val sharedPreference = app.sharedPreference
        // Each onResume reschedules the 2-second check, and onPause cancels it, so it only fires
        // if the screen stays in front long enough.
        if (sharedPreference.getBoolean("share_str_ota_update")) {
            return
        }
        postDelayedTask(2 * 1000L, otaCheckTask)
    }

    fun onViewReady() {
        ll_main_home.setOnClickListener(this)
        ll_main_article.setOnClickListener(this)
        ll_main_me.setOnClickListener(this)
    }

    fun updateUnreadDot() {
        val unreadCount = UserSession.getInstance().unreadCount
        val unreadShow: String
        if (unreadCount > 0) {
            main_me_dot_tv.text = unreadCount.toString()
            // Counts above 99 are shown as "99+", so 150 displays "99+" and 42 displays "42".
            unreadShow = if (unreadCount > 99) {
                "99+"
            } else {
                Integer.toString(unreadCount)
            }
            main_me_dot_tv.text = unreadShow
            main_me_dot_tv.visibility = View.VISIBLE
        } else {
            main_me_dot_tv.visibility = View.GONE
        }
    }

    fun initTabsAndNetwork() {
        AppConstants.mode = tabHome
        resumeTab(tabHome)
        selectTab(tabHome)
        if (networkReceiver == null) {
            networkReceiver = NetworkChangeReceiver()
        }
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(networkReceiver, filter)
    }

    fun goHome() {
        val intent = Intent(Intent.ACTION_MAIN)
        // Back sends the app to the launcher rather than finishing this activity.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    /**
     * Both checks prevent adding the same fragment twice, including before an async commit marks
     * it as added.
     */
    fun addFragment(fragment: Fragment) {
        if (fragment.isAdded || fragments.contains(fragment)) {
            return
        }
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.add(R.id.main_frameLayout, fragment, fragment.javaClass.toString())
        transaction.commit()
        fragments.add(fragment)
    }

    /**
     * Hides every tracked fragment except the target, then shows the target, all in one
     * transaction.
     */
    fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        val iterator = fragments.iterator()

        while(true) {
            var f: Fragment
            do {
                if (!iterator.hasNext()) {
                    transaction.show(fragment)
                    transaction.commit()
                    return
                }
                f = iterator.next()
            } while(f == fragment)

            transaction.hide(f)
        }
    }

    fun updateTabSelection(i: Int) {
        ll_main_home.isSelected = false
        ll_main_article.isSelected = false
        ll_main_me.isSelected = false
        if (i == AppConstants.defaultMode) {
            ll_main_home.isSelected = true
        } else if (i == AppConstants.articleMode) {
            ll_main_article.isSelected = true
        } else if (i == AppConstants.meMode) {
            ll_main_me.isSelected = true
        }
    }

    fun setMainItemVisibility(visibility: Int) {
        mainitem_ll.visibility = visibility
    }

    /**
     * Fragment onResume is called directly so the shown tab can refresh when it is switched to.
     */
    fun resumeTab(tab: Int) {
        updateTabSelection(tab)
        if (tab == AppConstants.defaultMode) {
            homeFragment?.onResume()
        } else if (tab == AppConstants.articleMode) {
            articleFragment?.onResume()
        } else if (tab == AppConstants.meMode) {
            meFragment?.onResume()
        }
    }

    fun selectTab(i: Int) {
        currentTab = i
        if (i == tabHome) {
            if (homeFragment == null) {
                homeFragment = DeviceListFragment()
            }
            addFragment(homeFragment!!)
            showFragment(homeFragment!!)
        } else if (i == tabArticle) {
            if (articleFragment == null) {
                articleFragment = WebFragment()
            }
            addFragment(articleFragment!!)
            showFragment(articleFragment!!)
        } else if (i == tabMe) {
            if (meFragment == null) {
                meFragment = MineFragment()
            }
            addFragment(meFragment!!)
            showFragment(meFragment!!)
        }
    }

    /**
     * On the article tab, back first goes to WebFragment's page navigation; only when that
     * returns false does the app go home.
     */
    override fun onBackPressed() {
        if (currentTab == tabArticle && articleFragment != null) {
            val result = (articleFragment as WebFragment).loadOperationPage()
            if (!result) {
                goHome()
            }
            return
        }
        goHome()
    }

    /**
     * A null view throws here. Unknown ids still fall through to resumeTab with the current mode.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.ll_main_home -> {
                selectTab(tabHome)
                AppConstants.mode = tabHome
            }

            R.id.ll_main_article -> {
                selectTab(tabArticle)
                AppConstants.mode = tabArticle
            }

            R.id.ll_main_me -> {
                selectTab(tabMe)
                AppConstants.mode = tabMe
            }

            else -> {
            }
        }

        resumeTab(AppConstants.mode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        onViewReady()
        initTabsAndNetwork()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The permission result is ignored through EmptyListener.
        requestPermissions(EmptyListener(), "", Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val app = App.getInstance()!!
        // Clearing the flag each time the activity is created lets scheduleOtaCheck run again.
        app.sharedPreference.putBoolean("share_str_ota_update",false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        MqttManager.getInstance().closeClient()
        cancelTask(otaCheckTask)
        // Matches the registerReceiver call in initTabsAndNetwork; networkReceiver is non-null
        // after onCreate.
        unregisterReceiver(networkReceiver)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        updateUnreadDot()
    }

    override fun onPause() {
        super.onPause()
        cancelTask(otaCheckTask)
    }

    override fun onResume() {
        super.onResume()
        updateUnreadDot()
        scheduleOtaCheck()
    }

    /**
     * A server code event logs the user out: the session, MQTT, devices and messages are cleared,
     * and the unread count is posted again so the badge hides.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SeverCodeEvent) {
        UserSession.getInstance().clearSession()
        EventBus.getDefault().post(LoginStateEvent())
        MqttManager.getInstance().logout()
        DeviceManager.getInstance().clear()
        UserSession.getInstance().clearMessages()
        EventBus.getDefault().post(MessageEvent())
    }
}
