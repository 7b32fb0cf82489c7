/*
 * On a click, records the sound's number as the selection, repaints the highlight in place, then
 * reports the click to the adapter's listener.
 */
package app.mode.adapter

import android.view.View
import com.calnobex.babylight.device.bean.WhileNoise

class WhileNoiseClickListener(private val adapter: SoundPickAdapter, private val noise: WhileNoise?) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.setSelectedId(noise?.whileNoiseNum)
        adapter.updateSelection(view!!, noise)
        adapter.onItemClickListener?.onViewClick(view, noise)
    }

}
