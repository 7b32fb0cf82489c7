/*
 * Redraws one row of the fragment's device adapter when run.
 */
package app.device.list

class NotifyItemRunnable(private val fragment: DeviceListFragment,private val position: Int) : Runnable {
    override fun run() {
        fragment.adapter.notifyItemChanged(position)
    }
}
