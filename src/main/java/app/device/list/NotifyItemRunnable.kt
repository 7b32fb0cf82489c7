package app.device.list

import kotlin.jvm.internal.Ref

class NotifyItemRunnable(private val fragment: DeviceListFragment,private val holder: Ref.ObjectRef<Int?> ) : Runnable {
    override fun run() {
        // The held index must be set before this runs, or it throws.
        fragment.adapter.notifyItemChanged(holder.element!!)
    }
}
