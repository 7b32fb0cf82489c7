/*
 * Runnable posted to the UI thread by DeviceStateListener. It shows or hides the child-lock
 * indicator, toggles the countdown animation and swaps the lock button icon to match the reported
 * lock state.
 */
package app.device.listeners

import android.view.View
import android.widget.ImageView
import com.calnobex.babylight.R

/**
 * 设备状态回调-儿童锁开关刷新
 */
class ChildLockUpdater(
    private val owner: DeviceStateListener,
    private val state: Int?
) : Runnable {
    override fun run() {
        // Any value other than an explicit 0 counts as locked, null included, so only 0 reaches
        // the unlocked branch below.
        if (state == null || state != 0) {
            owner.activity.findViewById<ImageView>(R.id.iv_child_lock).visibility = View.VISIBLE
            owner.activity.animateCountDown(true)
            owner.activity.findViewById<ImageView>(R.id.iv_child_lock_btn)
                .setImageResource(R.drawable.ic_child_lock_on)
            return
        }
        owner.activity.findViewById<ImageView>(R.id.iv_child_lock).visibility = View.GONE
        owner.activity.animateCountDown(false)
        owner.activity.findViewById<ImageView>(R.id.iv_child_lock_btn)
            .setImageResource(R.drawable.ic_child_lock_off)
    }
}
