/*
 * Passes a clicked WhileNoise item to the SoundPickDialog listener, then sets the dialog's dirty
 * flag; a null item throws at !!.
 */
package app.dialog.picker

import android.view.View
import app.base.ItemClickListener
import com.calnobex.babylight.device.bean.WhileNoise

class WhiteNoiseClickListener(private val dialog: SoundPickDialog) : ItemClickListener<WhileNoise?> {
    override fun onViewClick(view: View, sound: WhileNoise?) {
        dialog.listener.onSoundPicked(sound!!)
        dialog.dirty = true
    }
}
