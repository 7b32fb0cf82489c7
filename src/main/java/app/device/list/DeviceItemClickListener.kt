/*
 * Reacts to clicks on a device list row. A tap on the power icon toggles an online device's main
 * switch. Any other tap opens the device screen, or the offline screen if the device is offline.
 * Clicks are dropped while the device is updating or while the fragment's tip layout is visible.
 */
package app.device.list

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import app.base.ItemClickListener
import app.device.BabyLightDevice
import com.calnobex.babylight.R
import com.calnobex.babylight.device.view.BabyDeviceActivity
import com.calnobex.babylight.device.view.DeviceOffLineActivity

class DeviceItemClickListener(private val fragment: DeviceListFragment) : ItemClickListener<BabyLightDevice?> {
    override fun onViewClick(view: View, device: BabyLightDevice?) {
        // The row's device must be non-null here. A click during an update is ignored.
        if (device!!.isUpdating) {
            return
        }

        if (fragment.requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility == View.VISIBLE) {
            return
        }

        if(view.id==R.id.iv_power){
            if (device.isOnLine) {
                val command = device.mDeviceState
                // A switch_main of 1 means on, so the tap sends 0. A missing state or any other
                // value sends 1.
                if (command != null && command.switch_main == 1) {
                    device.switchPower(0)
                } else {
                    device.switchPower(1)
                }
            } else {
                val intent = Intent(fragment.activity, DeviceOffLineActivity::class.java)
                fragment.startActivity(intent)
            }
        }else{
            // Quick repeat taps are filtered, so one tap sequence opens the next screen only once.
            if (fragment.isDoubleClick()) {
                return
            }

            if (device.isOnLine) {
                val intent = Intent(fragment.activity, BabyDeviceActivity::class.java)
                intent.putExtra("extra_device_sn", device.deviceSn)
                fragment.startActivity(intent)
            } else {
                val intent = Intent(fragment.activity, DeviceOffLineActivity::class.java)
                intent.putExtra("extra_device_sn", device.deviceSn)
                fragment.startActivity(intent)
            }
        }

    }
}
